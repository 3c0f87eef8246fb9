/*
 * Holds three strings, FleetNr, Id and PlateNr, filled by the constructor.
 */
package aaa.example.avb;

public class Plate {
	public String FleetNr;
	public String Id;
	public String PlateNr;

	public Plate(String FleetNr, String Id, String PlateNr){
		this.FleetNr = FleetNr;
		this.Id = Id;
		this.PlateNr = PlateNr;
	}
}
