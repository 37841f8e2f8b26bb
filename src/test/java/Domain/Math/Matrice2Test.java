/*
 * Checks Matrice2 inversion and projection, and that Vector3D operations return new vectors while
 * normalize changes its receiver.
 */
package Domain.Math;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

class Matrice2Test {

    private static float[] xyz(Vector3D v) {
        return new float[]{v.getX(), v.getY(), v.getZ()};
    }

    @Test
    void inverseEtProjection() {
        float[][] m = {{2, 0, 1, 5}, {0, 3, 0, -2}, {1, 0, 4, 7}, {0, 0, 0.1f, 1}};
        // Each entry of M x M^-1 must be within 1e-5 of the identity. The 0.1 in the last row
        // keeps M from being affine.
        float[][] produit = new Matrice2(m).mul(new Matrice2(m).Invert44()).getMatriceData();
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                assertEquals(i == j ? 1 : 0, produit[i][j], 1e-5);
            }
        }
        // (x, y, z, 1) with w = z / 10: x and y are divided by w.
        float[][] persp = {{1, 0, 0, 0}, {0, 1, 0, 0}, {0, 0, 1, 0}, {0, 0, 0.1f, 0}};
        // w = 0.1 x 20 = 2, so (4, 8, 20) maps to (2, 4, 10).
        Vector3D p = new Matrice2(persp).mul(new Vector3D(4, 8, 20));
        assertEquals(new Vector2D(2, 4).getX(), p.to2D().getX(), 1e-5);
        assertEquals(4, p.getY(), 1e-5);
        assertEquals(10, p.getZ(), 1e-5);
    }

    @Test
    void operationsRendentDeNouveauxVecteurs() {
        Vector3D a = new Vector3D(1, 2, 3);
        Vector3D b = new Vector3D(3, 2, 1);
        Triangle t = new Triangle(a, b, new Vector3D(2, 2, 2));
        // The center is expected at the vertex average: ((1+3+2)/3, 2, (3+1+2)/3) = (2, 2, 2).
        assertArrayEquals(new float[]{2, 2, 2}, xyz(t.getCenter()));
        assertArrayEquals(new float[]{1, 2, 3}, xyz(a));
        assertArrayEquals(new float[]{-4, 8, -4}, xyz(a.cross(b)));
        Vector3D n = new Vector3D(0, 3, 4);
        // The norm is 5, so normalize scales (0, 3, 4) in place to (0, 0.6, 0.8).
        n.normalize();
        assertArrayEquals(new float[]{0, 0.6f, 0.8f}, xyz(n));
    }
}
