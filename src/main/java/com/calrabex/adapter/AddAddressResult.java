package com.calrabex.adapter;

/**
 * Reply of Memberaddress/address_add; the app reads no member of it.
 */
public class AddAddressResult {

}
