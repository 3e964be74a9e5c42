package com.DalvoMex.bird.animals.parrot.wallpaper;

/**
 * Pairs a version count with one RecordDetails. Both fields are public and set by the code that
 * uses them.
 */
public class VersionedRecord {
    public long forced;
    public RecordDetails souvenir;
}
