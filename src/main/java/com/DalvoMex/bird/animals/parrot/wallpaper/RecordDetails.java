/*
 * Plain holder of five long and twelve String public fields that Gson fills from the "algorithms"
 * preference in the activities that read it; fields absent from the JSON keep 0 or null.
 */
package com.DalvoMex.bird.animals.parrot.wallpaper;

public class RecordDetails {
    public long flames;
    public long founders;
    public long chicago;
    public long extensive;
    public long honours;
    public String caring11;
    public String caring12;
    public String caring21;
    public String caring22;
    public String caring31;
    public String ralph;
    public String caring32;
    public String brutal;
    public String caring41;
    public String caring42;
    public String woodstock;
    public String bridges;
}
