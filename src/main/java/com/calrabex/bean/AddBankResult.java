package com.calrabex.bean;

/**
 * Reply of Memberbank/bank_add; the app reads no member of it.
 */
public class AddBankResult {

}
