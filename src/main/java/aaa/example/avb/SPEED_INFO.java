/*
 * Plain mutable field holder with no methods; fields start at zero or null.
 */
package aaa.example.avb;

class SPEED_INFO
 {	
  int Present;
  double LatitudeLast;
  double LongitudeLast;
  
  long TimeReq;

  long Id;
  int t;
  int s;
  
  String ProviderTripNum;
  String SchedulePickUpTime;
  String ScheduleLatePickUpTime;
  
  int NotTime;
 }
