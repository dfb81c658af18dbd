/*
 * Plain holder of a member's details, with a getter and a setter for each field and no checks; any
 * field left unset is null.
 */
package com.ixletia.eslite.model;

/**
 * Member data found by CheckMemberData, handed to RegisterFromCardActivity as a Gson string.
 */
public class CheckMemberData {
    /**
     * Gson uses these capitalised field names as the JSON keys, so renaming a field changes the
     * string passed between screens.
     */
    private String Name;
    private String CardNo;
    private String Email;
    private String MobilePhone;
    private String InhabitedArea;
    private String ZipCode;
    private String Address;
    /**
     * Travels with the details in the same Gson string as every other field.
     */
    private String MethodToken;

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getCardNo() {
        return CardNo;
    }

    public void setCardNo(String CardNo) {
        this.CardNo = CardNo;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String MobilePhone) {
        this.MobilePhone = MobilePhone;
    }

    public String getInhabitedArea() {
        return InhabitedArea;
    }

    public void setInhabitedArea(String InhabitedArea) {
        this.InhabitedArea = InhabitedArea;
    }

    public String getZipCode() {
        return ZipCode;
    }

    public void setZipCode(String ZipCode) {
        this.ZipCode = ZipCode;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getMethodToken() {
        return MethodToken;
    }

    public void setMethodToken(String MethodToken) {
        this.MethodToken = MethodToken;
    }
}
