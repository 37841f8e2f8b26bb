/*
 * Three-component float vector built on Vector2D's x and y. Its arithmetic returns new vectors,
 * except normalize and setZ, which change this one. equals and hashCode compare the three raw
 * floats.
 */
package Domain.Math;

import java.util.Objects;

public class Vector3D extends Vector2D{
    public float z;

    public Vector3D(float x, float y, float z){
        super(x, y);
        this.z=z;
    }

    public Vector3D(Vector3D other){
        // Copy constructor: the new vector shares no state with other.
        this(other.getX(), other.getY(), other.getZ());
    }

    public float getZ(){
        return z;
    }

    public void setZ(float z){
        this.z=z;
    }

    public Vector3D add(Vector3D other){
        return new Vector3D(x+other.getX(), y+other.getY(), z+other.getZ());
    }

    public Vector3D plus(Vector3D other){
        return add(other);
    }

    public Vector3D minus(Vector3D other){
        return new Vector3D(x-other.getX(), y-other.getY(), z-other.getZ());
    }

    @Override
    public Vector3D times(float value){
        return new Vector3D(x*value, y*value, z*value);
    }

    @Override
    public Vector3D div(float value){
        return new Vector3D(x/value, y/value, z/value);
    }

    public Vector3D neg(){
        return new Vector3D(-x, -y, -z);
    }

    public float dot(Vector3D other){
        return x*other.getX()+y*other.getY()+z*other.getZ();
    }

    public Vector3D cross(Vector3D other){
        // Right-handed cross product: (1, 2, 3) x (3, 2, 1) = (2 - 6, 9 - 1, 2 - 6) = (-4, 8, -4).
        return new Vector3D(y*other.getZ()-z*other.getY(),
                            z*other.getX()-x*other.getZ(),
                            x*other.getY()-y*other.getX());
    }

    public Vector3D min(Vector3D other){
        return new Vector3D(Math.min(x, other.getX()), Math.min(y, other.getY()), Math.min(z, other.getZ()));
    }

    public Vector3D max(Vector3D other){
        return new Vector3D(Math.max(x, other.getX()), Math.max(y, other.getY()), Math.max(z, other.getZ()));
    }

    @Override
    public float norme(){
        return (float) Math.sqrt(x*x+y*y+z*z);
    }

    // scales this vector to length 1 in place
    public Vector3D normalize(){
        float n = norme();
        // A zero-length vector gives 0/0, so every component becomes NaN.
        x/=n; y/=n; z/=n;
        return this;
    }

    public Vector2D to2D(){
        return new Vector2D(x, y);
    }

    @Override
    public boolean equals(Object o){
        if (this == o) return true;
        // instanceof accepts subclasses, and a plain Vector2D is never equal to a Vector3D here.
        if (!(o instanceof Vector3D)) return false;
        Vector3D other = (Vector3D) o;
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
        // Objects.hash boxes the floats, and Float.equals makes the same distinctions, so equal
        // vectors hash alike.
        return Float.compare(x, other.x) == 0 && Float.compare(y, other.y) == 0 && Float.compare(z, other.z) == 0;
    }

    @Override
    public int hashCode(){
        return Objects.hash(x, y, z);
    }
}
