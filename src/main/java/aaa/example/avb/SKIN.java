/*
 * Tables of layout and drawable resource ids, one array per screen or icon, each with three slots
 * indexed by skin number. Callers read an id as SKIN.X[SKIN.CurSkin], as ProfileActivity does for
 * its layout and its active icon. In every array slots 0 and 1 hold 0, and only slot 2 can hold a
 * resource id, so the tables give ids only while the index is 2.
 */
package aaa.example.avb;

class SKIN
{
 /**
  * Starts at 2, the one slot filled below, so SKIN.Profile[SKIN.CurSkin] returns
  * R.layout.activity_profile2.
  */
 static int CurSkin = 2;

 static int NewSkin;

 static int[] Login     = new int[] {0,  0, R.layout.activity_login2};
 static int[] DropdawnLogin = new int[] {0, 0,  R.layout.dropdawn_login2};

 static int[] Attestartion   = new int[] {0,  0, R.layout.activity_attestartion2};

 static int[] NewTrips  = new int[] {0,  0, R.layout.activity_new_trips2};
 static int[] TripViewCell = new int[] {0,  0, R.layout.trip_view_cell2};
 static int[] TripHistory   = new int[] {0,  0, R.layout.trip_history2};

 
 static int[] Message   = new int[] {0,  0, R.layout.message2};

 
 static int[] Money     = new int[] {0,  0, R.layout.activity_money2};

 static int[] Profile   = new int[] {0,  0, R.layout.activity_profile2};
 static int[] ProfileData   = new int[] {0,  0, R.layout.activity_profile_data2};

 static int[] TripsHistory   = new int[] {0,  0, R.layout.activity_trip_history2};
 static int[] Messages   = new int[] {0,  0, R.layout.activity_messages2};
 static int[] MessagesDetails   = new int[] {0,  0, R.layout.activity_messages_details2};
 static int[] Cancel   = new int[] {0,  0, R.layout.activity_cancel2};
 static int[] Signature   = new int[] {0,  0, R.layout.activity_signature2};

 /**
  * Map, RepotItem, Repot and Total hold 0 in all three slots, so a lookup in them returns 0
  * whatever CurSkin is.
  */
 static int[] Map    = new int[] {0,  0, 0};
 static int[] RepotItem    = new int[] {0,  0, 0};
 static int[] Repot    = new int[] {0,  0, 0};

 static int[] Total = new int[] {0,  0, 0};
 static int[] Calendar   = new int[] {0,  0, R.layout.activity_calendar2};
 
 static int[] NotAttested   = new int[] {0,  0, R.layout.activity_not_attested2};
 static int[] TripNa  = new int[] {0,  0, R.layout.trip_view_na_cell2};

 static int[] Settings   = new int[] {0,  0, R.layout.activity_settings2};

 /**
  * Icons come in pairs, a plain drawable and an active one; ProfileActivity puts ProfileIconActive
  * on its profile button.
  */
 static int[] Home     = new int[] {0,  0, R.drawable.icon_home2};
 static int[] HomeActive = new int[] {0,  0, R.drawable.icon_home_active2};

 static int[] Bid        = new int[] {0,  0, R.drawable.icon_bid2};
 static int[] BidActive  = new int[] {0,  0, R.drawable.icon_bid_active2};

 static int[] Bell        = new int[] {0,  0, R.drawable.icon_bell2};
 static int[] BellActive  = new int[] {0,  0, R.drawable.icon_bell_active2};

 static int[] MoneyIcon        = new int[] {0,  0, R.drawable.icon_money2};
 static int[] MoneyIconActive  = new int[] {0,  0, R.drawable.icon_money_active2};

 static int[] ProfileIcon        = new int[] {0,  0, R.drawable.icon_profile2};
 static int[] ProfileIconActive  = new int[] {0,  0, R.drawable.icon_profile_active2};
  

 
 /**
  * On, Off and Pending follow the same layout, with only slot 2 set.
  */
 static int[] On = new int[] {0,  0, R.drawable.on2};
 static int[] Off         = new int[] {0,  0, R.drawable.off2};
 static int[] Pending         = new int[] {0,  0, R.drawable.pending2};


}
