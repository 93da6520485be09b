// Stand-in for the host's class: Cerner UID helpers.
package gov.va.med.imaging.cm.util;

public class CCLCommonUtilities {
	/** Drops the last dot segment, the device ID, of a Cerner study instance UID. */
	public static String trimDeviceIdfromCernerStudyIUID(String cernerStudyIUID) {
		int lastDot = cernerStudyIUID.lastIndexOf('.');
		return lastDot < 0 ? cernerStudyIUID : cernerStudyIUID.substring(0, lastDot);
	}
}
