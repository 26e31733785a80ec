package com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.stickerviewnew;

/** Skeleton: a text sticker's data (issue 4). */
public class TextInfo {
    public void setPOS_X(float v) { }
    public void setPOS_Y(float v) { }
    public void setWIDTH(int v) { }
    public void setHEIGHT(int v) { }
    public void setTEXT(String v) { }
    public void setFONT_NAME(String v) { }
    public void setTEXT_COLOR(int v) { }
    public void setTEXT_ALPHA(int v) { }
    public void setSHADOW_COLOR(int v) { }
    public void setSHADOW_PROG(int v) { }
    public void setBG_COLOR(int v) { }
    public void setBG_DRAWABLE(String v) { }
    public void setBG_ALPHA(int v) { }
    public void setROTATION(float v) { }
    public void setFIELD_TWO(String v) { }
}
