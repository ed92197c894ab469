/*
 * Contact subclass for spaces, adding nothing to what Contact declares.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.models;

public class SpaceContact extends Contact {

}
