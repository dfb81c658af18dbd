/*
 * Flat member application form. Every field is a public string that starts null and is filled by
 * direct assignment with no checks. Any field the caller leaves out stays null.
 */
package com.ixletia.eslite.model;

public class ApplyMemberBody {
    public String strAccount;
    public String strGUID;
    public String strPassword;
    public String strPasswordConfirm;
    public String strSex;
    public String strName;
    public String strBirthday;
    public String strNationality;
    public String strID_Number;
    public String strAddress;
    public String strAddress_ZipCode;
    public String strMobilePhone;
    public String strInhabitedArea;
    public String strEmail;
    public String strJoinPlace;
    public String AccGuid;
    public String MethodTokenSend;
}
