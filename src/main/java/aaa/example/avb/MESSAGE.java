/*
 * Message record: id, text, date-time, status and an int Select.
 */
package aaa.example.avb;

class MESSAGE{
    int MessageId;
    String MessageTxt;
    String DateTime;
    String Status;
    int Select;
}
