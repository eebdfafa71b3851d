/*
 * Width-to-height pairs: Square is 1:1, Tall 3:4 and Width 4:3, while Origin uses -1 for both
 * values.
 */
package com.quararen.imagepicker;

public enum  Size {
    Origin(-1,-1),
    Square(1,1),
    Tall(3,4),
    Width(4,3);

    private int width;
    private int height;

    Size(int width,int height){
        this.width=width;
        this.height=height;
    }

    public final int getWidth(){
        return width;
    }

    public final int getHeight(){
        return height;
    }
}
