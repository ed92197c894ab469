/*
 * Declares a class with no members that implements b_2.b_3.
 */
package firebase.listeners;

import com.google.firebase.b_2;

public final class EmptyFirebaseListener implements b_2.b_3 {}
