/*
 * Mutable 2D float vector with public fields. Arithmetic and min/max return new vectors, while the
 * setters and castInt change this one.
 */
package Domain.Math;

public class Vector2D{
    public float x,y;

    public Vector2D(){
        x=0;y=0;
    }

    public Vector2D(float x, float y){
        this.x=x;
        this.y=y;
    }

    public float getX(){
        return x;
    }

    public void setX(float x){
        this.x=x;
    }

    public float getY(){
        return y;
    }

    public void setY(float y){
        this.y=y;
    }

    /**
     * Takes the minimum of each component; for example, (1,5).min((3,2)) gives (1,2). max works
     * the same way with the larger values.
     */
    public Vector2D min(Vector2D other){
        Vector2D res = new Vector2D(x, y);
        if(other.getX()<res.getX()){
            res.setX(other.getX());
        }if(other.getY()<res.getY()){
            res.setY(other.getY());
        }
        return res;
    }

    public Vector2D times(float value){
        return new Vector2D(x*value, y*value);
    }

    public Vector2D div(float value){
        return new Vector2D(x/value, y/value);
    }

    public Vector2D plus(Vector2D other){
        return new Vector2D(x+other.getX(), y+other.getY());
    }

    public Vector2D minus(Vector2D other){
        return new Vector2D(x-other.getX(), y-other.getY());
    }

    public Vector2D max(Vector2D other){
        Vector2D res = new Vector2D(x, y);
        if(other.getX()>res.getX()){
            res.setX(other.getX());
        }if(other.getY()>res.getY()){
            res.setY(other.getY());
        }
        return res;
    }

    /**
     * Rounds both components in place with Math.round, halves going up, so (2.5, -2.5) becomes (3,
     * -2), and returns this rather than a copy.
     */
    public Vector2D castInt(){
        x=Math.round(x);
        y=Math.round(y);
        return this;
    }

    /**
     * Euclidean length; for example, (3,4) gives 5.
     */
    public float norme(){
        return (float) Math.sqrt(x*x+y*y);
    }
}
