package Domain.Math;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class TriangleTest {

    @Test
    void texturePetiteEtRectangulaireLueDansSesBornes() {
        // 16 x 8 pixels, red = 16 x, green = 32 y; five halvings go down to 1 x 1
        texture rectangle = new texture("/textures/rectangle.png", "/textures/rectangle.png", "/textures/rectangle.png");
        Triangle tri = new Triangle(new Vector3D(0, 0, 0), new Vector3D(1, 0, 0), new Vector3D(1, 1, 0), new Vector3D(0, 0, 1));
        tri.setTexture(new Vector2D(0.5f, 0.45f), new Vector2D(1, 0), new Vector2D(1, 1), false, rectangle);

        // At the first corner the texel is x = 0.5 of the width, y = 2 x 0.45 of the height
        Color texel = (Color) tri.getColor(1, 0, 0, 1, 1, 1, 1, 1e6f, 1, new Vector3D(0, 0, 1)).get(0);
        assertEquals(8 * 16, texel.getR());
        assertEquals(7 * 32, texel.getG());
    }
}
