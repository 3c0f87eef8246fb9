/*
 * Wraps one XML string and pulls element text out of it by plain substring search. A cursor, Pos,
 * lets repeated calls walk forward through sibling elements, while Escape and UnEscape turn & < >
 * and a few named entities into text and back.
 */
package aaa.example.avb;

public class Xml
{
	public 	int		Pos = 0;
	public String 	xml;
	
	public			Xml(String Str)	{ xml = Str; }
	public	 void	ResetPos()		{ Pos = 0; }
	public   int 	length() 		{ return xml.length(); }
	
	// Text for an XML element: & < > as the entities UnEscape reads back
	public static String Escape(String Str)
	{
		return Str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Copies the text up to each '&', then swaps the run through the next ';' if it is one of five
	 * known entities and otherwise keeps it as is; "a&lt;b" gives "a<b".
	 */
	public static String UnEscape(String Str)
	{
		int i=0,j=0;

		StringBuffer Buf = new StringBuffer();

		do {
			i=Str.indexOf("&",j);
			if(i>-1) {
				Buf.append(Str.substring(j,i));
				j=Str.indexOf(";",i+1);
				if(j>i) {
					++j;
					String Ent = Str.substring(i,j);
					if(Ent.equals("&amp;"))		Buf.append("&");
					else if(Ent.equals("&lt;"))	Buf.append("<");
					else if(Ent.equals("&gt;"))	Buf.append(">");
					else if(Ent.equals("&Prime;"))	Buf.append("\"");
					else if(Ent.equals("&prime;"))	Buf.append("'");
					else {
						 Buf.append(Ent);
					}
				}
			}
		}
		while(i>=0 && j>=0);
		// an '&' without a closing ';' keeps the rest of the text as is
		Buf.append(Str.substring(j >= 0 ? j : i));
		return Buf.toString();
	}

	/**
	 * With Next > 0 the search starts at Pos and moves Pos past the closing tag, so
	 * "<a>1</a><a>2</a>" returns "1" and then "2". Otherwise it searches from 0 and leaves Pos
	 * alone. It returns "" when a tag is missing or the element is empty.
	 */
	public String GetXmlParam(String Param, int Next)
	{
		String Res = "";
		int	Beg,End;
		int p = 0;
		
		if(Next > 0)		p = Pos;

		String	ParamBeg = "<" + Param + ">";
		String	ParamEnd = "</" + Param + ">";

		Beg = xml.indexOf(ParamBeg, p);

		if(Beg>=0)
		{
			Beg += ParamBeg.length();
			if(Next > 0)	Pos = Beg;
			End = xml.indexOf(ParamEnd, Beg);
			if(End>Beg)
			{
				Res = xml.substring(Beg,End);
				if(Next > 0)	Pos = End + ParamEnd.length();
			}
		}
		// Entities are decoded only when the text holds no '<', so nested markup comes back raw.
		if(Res.length() > 0 && !Res.contains("<") && Res.contains("&")) 
			 Res = Xml.UnEscape(Res);

		if(Res.length() < 64)
		{
			Tool.LogI("GetXmlParam", "Param= " + Param);
			Tool.LogI("GetXmlParam", "Result= " + Res);
		}
		
		return Res;
	}
}
