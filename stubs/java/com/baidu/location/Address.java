/*
 * Stand-in for the Baidu location SDK (com.baidu.location): a position's address.
 */
package com.baidu.location;

public class Address {

    public final String city;

    public Address(String city) {
        this.city = city;
    }
}
