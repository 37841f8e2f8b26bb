/*
 * Multiplies float matrices, applies a 4x4 matrix to a 3D point in homogeneous coordinates and
 * inverts a 4x4 matrix. The array passed to the constructor is kept as is, and getMatriceData and
 * set work on that same array.
 */
package Domain.Math;

// Matrice de floats; en 4x4 elle agit en coordonnées homogènes sur les Vector3D
public class Matrice2{
    private float[][] data;

    public Matrice2(int rows, int cols){
        data = new float[rows][cols];
    }

    public Matrice2(float[][] data){
        this.data=data;
    }

    public float[][] getMatriceData(){
        return data;
    }

    public void set(int i, int j, float value){
        data[i][j]=value;
    }

    public Matrice2 mul(Matrice2 other){
        float[][] b = other.getMatriceData();
        // The result has the row count of this matrix and the column count of other; k runs over
        // other's rows, so each row here needs at least that many entries.
        float[][] res = new float[data.length][b[0].length];
        for(int i=0; i<data.length; i++){
            for(int j=0; j<b[0].length; j++){
                for(int k=0; k<b.length; k++){
                    res[i][j]+=data[i][k]*b[k][j];
                }
            }
        }
        return new Matrice2(res);
    }

    // multiplies (x, y, z, 1) and divides by the resulting w
    public Vector3D mul(Vector3D v){
        float[] p = new float[]{v.getX(), v.getY(), v.getZ(), 1};
        float[] res = new float[4];
        for(int i=0; i<4; i++){
            for(int k=0; k<4; k++){
                res[i]+=data[i][k]*p[k];
            }
        }
        // A w of 0 yields infinite or NaN coordinates. With fourth row (0, 0, 0.1, 0) and point
        // (4, 8, 20), w is 2, giving (2, 4, 10).
        return new Vector3D(res[0]/res[3], res[1]/res[3], res[2]/res[3]);
    }

    // inverse by Gauss-Jordan elimination with partial pivoting
    public Matrice2 Invert44(){
        // Augmented [A | I] in doubles: once the left half is reduced to the identity, the right
        // half holds the inverse.
        double[][] a = new double[4][8];
        for(int i=0; i<4; i++){
            for(int j=0; j<4; j++){
                a[i][j]=data[i][j];
            }
            a[i][4+i]=1;
        }
        for(int c=0; c<4; c++){
            int pivot=c;
            for(int r=c+1; r<4; r++){
                if(Math.abs(a[r][c])>Math.abs(a[pivot][c])){
                    pivot=r;
                }
            }
            double[] tmp=a[c]; a[c]=a[pivot]; a[pivot]=tmp;
            double diag=a[c][c];
            for(int j=0; j<8; j++){
                a[c][j]/=diag;
            }
            // Clears column c above as well as below the pivot row, so no back substitution
            // follows.
            for(int r=0; r<4; r++){
                if(r!=c){
                    double factor=a[r][c];
                    for(int j=0; j<8; j++){
                        a[r][j]-=factor*a[c][j];
                    }
                }
            }
        }
        float[][] res = new float[4][4];
        for(int i=0; i<4; i++){
            for(int j=0; j<4; j++){
                res[i][j]=(float)a[i][4+j];
            }
        }
        return new Matrice2(res);
    }
}
