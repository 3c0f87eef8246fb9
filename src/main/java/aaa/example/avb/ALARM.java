/*
 * Plain holder of three public string fields, with no behaviour.
 */
package aaa.example.avb;

class ALARM
{
    public String Tp;
    public String ImagePath;
    public String Dsc;
}
