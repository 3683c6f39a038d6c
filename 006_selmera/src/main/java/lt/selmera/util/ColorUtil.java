/*
 * Packs, unpacks and adjusts colors held either as java.awt.Color or as 0xAARRGGBB ints.
 * Brightness changes go through HSB space, while the packing helpers work with bit shifts.
 */
package lt.selmera.util;

import java.awt.Color;

public final class ColorUtil {
    public static Color changeBrightness(Color c, double value){
        float[] colArr= new float[3];
        Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), colArr);
        // The factor scales only the HSB brightness and is capped at 1; for example, 0.8 times 1.5
        // gives 1.2, which becomes 1.
        colArr[2]*=value;
        if(colArr[2]>1)colArr[2]=1;
        return Color.getHSBColor(colArr[0], colArr[1], colArr[2]);
    }

    public static int changeBrightness(int c, double value){
        float[] colArr= new float[3];
        Color.RGBtoHSB(red(c), green(c), blue(c), colArr);
        colArr[2]*=value;
        if(colArr[2]>1)colArr[2]=1;
        // The input alpha is dropped, because HSBtoRGB always returns an opaque color.
        return Color.HSBtoRGB(colArr[0], colArr[1], colArr[2]);
    }

    /**
     * Values are not clamped, so a channel outside 0..255 spills bits into its neighbours.
     */
    public static int rgbv(int r, int g, int b){
        return 0xff000000|(r<<16)|(g<<8)|b;
    }

    public static int rgb(int r, int g, int b){
        if(r<0) r= 0;
        if(r>255) r= 255;
        if(g<0) g= 0;
        if(g>255) g= 255;
        if(b<0) b= 0;
        if(b>255) b= 255;
        // For example, rgb(300, -5, 10) clamps to 0xFFFF000A.
        return 0xff000000|(r<<16)|(g<<8)|b;
    }

    public static int argbv(int a, int r, int g, int b){
        return (a<<24)|(r<<16)|(g<<8)|b;
    }

    public static int argb(int a, int r, int g, int b){
        if(a<0) a= 0;
        if(a>255) a= 255;
        if(r<0) r= 0;
        if(r>255) r= 255;
        if(g<0) g= 0;
        if(g>255) g= 255;
        if(b<0) b= 0;
        if(b>255) b= 255;
        return (a<<24)|(r<<16)|(g<<8)|b;
    }

    public static int gray(int color){
        // Averages the three channels and ignores alpha, with truncating division; for example,
        // (10, 20, 31) gives 61/3 = 20.
        return ((color&0xFF)+((color>>8)&0xFF)+((color>>16)&0xFF))/3;
    }

    public static int alpha(int argb){
        // The mask is needed because >> sign-extends: 0xFF000000 >> 24 is -1, and masking yields
        // 255.
        return ((argb>>24)&0xFF);
    }

    public static int red(int argb){
        return ((argb>>16)&0xFF);
    }

    public static int green(int argb){
        return ((argb>>8)&0xFF);
    }

    public static int blue(int argb){
        return (argb&0xFF);
    }
}
