/*
 * Holds one ARGB colour as four 8-bit channels and converts between that form and the packed int
 * that image pixels use. Scaling and adding saturate each channel at 255. times and plus return
 * new colours, while mult and the setters change this one. getNormal reads the colour as a
 * normal-map texel.
 */
package Domain.Math;

public class Color {
    /**
     * Channels are stored as char, but the arithmetic treats each one as 0..255. The constructors
     * and setters do not clamp, so callers pass values in that range for getInt to pack them
     * correctly.
     */
    private char a = 0;
    private char r = 0;
    private char g = 0;
    private char b = 0;

    public Color(int pr, int pg, int pb, int pa){
        a=(char) pa; r=(char) pr; g=(char) pg; b=(char) pb;
    }

    public Color(Color other){
        a=other.getA(); r=other.getR(); g=other.getG(); b=other.getB();
    }

    /**
     * Unpacks an ARGB int: for example, 0x80FF4020 gives a=0x80, r=0xFF, g=0x40 and b=0x20. The &
     * 0xFF after each shift drops the sign bits that >> copies in when alpha is 128 or more.
     */
    public Color(int ARGB){
        b = (char) (ARGB & 0xFF);
        g = (char) (ARGB >> 8 & 0xFF);
        r = (char) (ARGB >> 16 & 0xFF);
        a = (char) (ARGB >> 24 & 0xFF);
    }

    public void setCol(int pr, int pg, int pb, int pa){
        a=(char) pa; r=(char) pr; g=(char) pg; b=(char) pb;
    }

    public int getInt(){
        return a<<24 | r<<16 | g<<8 | b;
    }

    public char getR(){
        return r;
    }

    public char getG(){
        return g;
    }

    public char getB(){
        return b;
    }

    public char getA(){
        return a;
    }

    public void setA(char value){
        a = value;
    }

    public void setR(char value){
        r = value;
    }

    public void setG(char value){
        g = value;
    }

    public void setB(char value){
        b = value;
    }

    /**
     * Scales only r, g and b, each capped at 255, keeps alpha and leaves this colour unchanged;
     * for example, r=200 with mult 1.5 gives 300, which is packed as 255.
     */
    public int getMult(float mult){
        return a<<24 | ((char) Math.min(r*mult, 255))<<16 | ((char) Math.min(g*mult, 255))<<8 | ((char) Math.min(b*mult, 255));
    }

    public void mult(float mult){
        if(a*mult>255){
            a=255;
        } else {
            a=(char) (a*mult);
        }
        if(r*mult>255){
            r=255;
        } else {
            r=(char)(r*mult);
        }
        if(g*mult>255){
            g=255;
        } else {
            g=(char)(g*mult);
        }
        if(b*mult>255){
            b=255;
        } else {
            b=(char)( b*mult);
        }
    }

    public Color times(float value){
        char na=a; char nr=r; char ng=g; char nb=b;
        if(na*value>255){
            na=255;
        } else {
            na=(char)(na*value);
        }
        if(nr*value>255){
            nr=255;
        } else {
            nr=(char)(nr*value);
        }
        if(ng*value>255){
            ng=255;
        } else {
            ng=(char)(ng*value);
        }
        if(nb*value>255){
            nb=255;
        } else {
            nb=(char)( nb*value);
        }
        return new Color(nr, ng, nb, na);
    }

    /**
     * Adds channel by channel with saturation, so 200+100 becomes 255 while 100+50 stays 150.
     */
    public Color plus(Color other){
        char na=a; char nr=r; char ng=g; char nb=b;
        if(na+other.getA()>255){
            na=255;
        } else {
            na+=other.getA();
        }
        if(nr+other.getR()>255){
            nr=255;
        } else {
            nr+=other.getR();
        }
        if(ng+other.getG()>255){
            ng=255;
        } else {
            ng+=other.getG();
        }
        if(nb+other.getB()>255){
            nb=255;
        } else {
            nb+=( other.getB());
        }
        return new Color(nr, ng, nb, na);
    }

    /**
     * Maps each channel from 0..255 to -255..255 before normalizing, with blue as y and green as
     * z. This lines blue up with the normal column of Triangle's tangent matrix; for example,
     * (128,128,255) gives (1,255,1).
     */
    public Vector3D getNormal(){
        return (new Vector3D(2f*r-255f, 2f*b-255f, 2f*g-255f)).normalize();
    }
    
}
