/*
 * Plain holder pairing an integer TimeDelay with a double Distance.
 */
package aaa.example.avb;

class BID_DELAY
{
    int TimeDelay;
    double Distance;
}
