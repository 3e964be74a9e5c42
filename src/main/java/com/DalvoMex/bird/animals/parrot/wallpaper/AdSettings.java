package com.DalvoMex.bird.animals.parrot.wallpaper;

/**
 * The ad settings of one record slot, parsed from a comma-separated string in the order
 * dailyShowLimit,dailyClickLimit,skip,interval,limit,network,adUnit,waitMillis. Missing or empty
 * fields stay 0 or "".
 */
public class AdSettings {
    public long dailyShowLimit;
    public long dailyClickLimit;
    public long skip;
    public long interval;
    public long limit;
    public String network = "";
    public String adUnit = "";
    public long waitMillis;

    public AdSettings(String settings) {
        String[] fields = settings.split(",");
        dailyShowLimit = number(fields, 0);
        dailyClickLimit = number(fields, 1);
        skip = number(fields, 2);
        interval = number(fields, 3);
        limit = number(fields, 4);
        if (fields.length > 5) {
            network = fields[5];
        }
        if (fields.length > 6) {
            adUnit = fields[6];
        }
        waitMillis = number(fields, 7);
    }

    private static long number(String[] fields, int index) {
        if (fields.length > index && !fields[index].isEmpty()) {
            return Long.parseLong(fields[index]);
        }
        return 0;
    }
}
