package com.DalvoMex.bird.animals.parrot.wallpaper;

/**
 * Pairs a long with one emerge record. Both fields are public and set by the code that uses them.
 */
public class hostels {
    public long forced;
    public emerge souvenir;
}
