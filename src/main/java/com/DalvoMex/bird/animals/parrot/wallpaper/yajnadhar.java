package com.DalvoMex.bird.animals.parrot.wallpaper;

/**
 * The ad settings of one record slot, parsed from a comma-separated string in the order
 * zayd,winning,beatles,dilip,theology,velan,sendmail,dhawal. Missing or empty fields stay 0 or "".
 */
public class yajnadhar {
    public long zayd;
    public long winning;
    public long beatles;
    public long dilip;
    public long theology;
    public String velan = "";
    public String sendmail = "";
    public long dhawal;

    public yajnadhar(String settings) {
        String[] fields = settings.split(",");
        zayd = number(fields, 0);
        winning = number(fields, 1);
        beatles = number(fields, 2);
        dilip = number(fields, 3);
        theology = number(fields, 4);
        if (fields.length > 5) {
            velan = fields[5];
        }
        if (fields.length > 6) {
            sendmail = fields[6];
        }
        dhawal = number(fields, 7);
    }

    private static long number(String[] fields, int index) {
        if (fields.length > index && !fields[index].isEmpty()) {
            return Long.parseLong(fields[index]);
        }
        return 0;
    }
}
