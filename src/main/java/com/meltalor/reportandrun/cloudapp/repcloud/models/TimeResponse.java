/*
 * Carries a single datetime value and defines no behaviour.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.models;

import java.util.Date;

public class TimeResponse {

	public Date datetime;

}
