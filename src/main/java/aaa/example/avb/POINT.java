/*
 * Location sample: latitude, longitude, time, and a DistanceDelta left at 0.
 */
package aaa.example.avb;

class POINT{
	double Lat;
	double Long;
	long Time;
	double DistanceDelta;
	
	public POINT(double Lat, double Long, long Time){
		this.Lat = Lat;
		this.Long = Long;
		this.Time = Time;
	}
}
