/*
 * Country record with names in four forms, letter and number codes and a sort key. Each getter
 * turns one field into a labelled line, and toString joins these lines.
 */
package com.cytabex.yuanpuapp.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class CountryCode implements Serializable{
	private static final long serialVersionUID = 1L;
	public String countryNameEN; //":英文",
    public String countryNameCN; //":中文",
    public String countryNameTW; //":繁体",
    public String countryNameHK; //":港澳台",
    public String code; //":英文简写",
    public String NumberCode; //":国家区号",
    public String DialingCode;
    
    /**
     * Private, unlike the other fields, so other classes set and read it through the accessors
     * below.
     */
    private String sortLetters;
    
    public String getSortLetters() {
        return sortLetters;
    }
    
    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
    /**
     * Returns "" for a null or empty name, otherwise a labelled line, e.g. "France" gives
     * "countryNameEN--France\n".
     */
    public String getCountryNameEn()
    {
        return TextUtils.isEmpty(countryNameEN)?"":"countryNameEN--"+countryNameEN+"\n";
    }
    public String getCountryNameCn()
    {
        return TextUtils.isEmpty(countryNameCN)?"":"countryNameCN--"+countryNameCN+"\n";
    }
    public String getCountryNameTw()
    {
        return TextUtils.isEmpty(countryNameTW)?"":"countryNameTW--"+countryNameTW+"\n";
    }
    public String getCountryNameHk()
    {
        return TextUtils.isEmpty(countryNameHK)?"":"countryNameHK--"+countryNameHK+"\n";
    }
    /**
     * Returns the labelled line, not the bare code, so callers wanting the raw value must read the
     * code field.
     */
    public String getCode()
    {
        return TextUtils.isEmpty(code)?"":"code--"+code+"\n";
    }
    public String getCountryNumberCode()
    {
        return TextUtils.isEmpty(NumberCode)?"":"NumberCode--"+NumberCode +"\n";
    }
    public String getCountryDialingCode()
    {
        return TextUtils.isEmpty(DialingCode)?"":"DialingCode--"+DialingCode +"\n";
    }
    /**
     * Starts with a newline and appends the seven labelled lines in order; empty fields add
     * nothing, so a record with only code "FR" prints "\ncode--FR\n".
     */
    @Override
    public String toString() {
        return "\n"+getCountryNameEn()+getCountryNameCn()+getCountryNameTw()+getCountryNameHk()+getCode()+getCountryNumberCode()+getCountryDialingCode();
    }
}
