package aaa.example.avb;

/**
 * A calendar date (day, month 1..12, year), built from a "M/D/YYYY" string or from three ints.
 */
class DATE {
    public int day;
    public int month;
    public int year;

    DATE(int day, int month, int year) {
        this.day = day;
        this.month = month;
        this.year = year;
    }

    /**
     * Parses "M/D/YYYY" (leading zeros and surrounding blanks allowed; anything after the year,
     * such as " 12:00:00 AM", is ignored). A string that is not of this form throws
     * NumberFormatException, as Integer.parseInt would.
     */
    DATE(String Str) {
        if (Str == null)
            throw new NumberFormatException("null date");
        String s = Str.trim();
        int p1 = s.indexOf('/');
        // The second slash is searched for only after a first one is found.
        int p2 = p1 < 0 ? -1 : s.indexOf('/', p1 + 1);
        if (p1 < 0 || p2 < 0)
            throw new NumberFormatException("For input string: \"" + Str + "\" (expected M/D/YYYY)");
        int beg = p2 + 1;
        while (beg < s.length() && s.charAt(beg) == ' ') beg++;
        int end = beg;
        while (end < s.length() && Character.isDigit(s.charAt(end))) end++;
        // Day and month are trimmed, so "03/ 5/2024" gives month 3 and day 5. No range is checked.
        month = Integer.parseInt(s.substring(0, p1).trim());
        day = Integer.parseInt(s.substring(p1 + 1, p2).trim());
        // With no digits after the slash, the substring is empty and parseInt throws.
        year = Integer.parseInt(s.substring(beg, end));
    }

    /**
     * -1 if this date is before d, 0 if it is the same day, 1 if it is after d.
     */
    int CompareDate(DATE d) {
        // Year, then month, then day decide the order.
        if (year != d.year) return year < d.year ? -1 : 1;
        if (month != d.month) return month < d.month ? -1 : 1;
        if (day != d.day) return day < d.day ? -1 : 1;
        return 0;
    }
}
