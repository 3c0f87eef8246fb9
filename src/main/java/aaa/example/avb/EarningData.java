/*
 * Sizes static arrays once at class load: fourteen slots for per-day values and two for per-week
 * values, so day indexes run 0 to 13 and week indexes 0 to 1.
 */
package aaa.example.avb;

class EarningData
{
	static String  	[] Day;
	static double	[] DayEarningD;
	static int		[] DayEarningT;
	static String  	[] DayWeek;
	static String  	[] Date;
	static double	[] WeekEarning;
	static int		[] ReqularWeekHours;
	static int		[] OvertimeWeekHours;
	static double	MaxEarningD; 
	static double	MaxEarningT; 

	static {
		Day				= new String[14];
		DayEarningD		= new double[14];
		DayEarningT		= new int[14];
		DayWeek			= new String[14];
		Date			= new String[14];
		WeekEarning		= new double[2];
		ReqularWeekHours   = new int[2];
		OvertimeWeekHours  = new int[2];
	}
}
