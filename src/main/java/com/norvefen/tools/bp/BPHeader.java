package com.norvefen.tools.bp;

/**
 * Header of a blood pressure meter memory: the current user, the memory layout type, each user's
 * record count (the next write position once full), each user's memory-full flag and the base
 * year of the record dates (-1 when the meter has none).
 */
public class BPHeader {

	private int iCurrentUser = 0;
	private int iMemType = 0;
	private int iBaseYear = -1;
	private final int[] aPersonIndex = new int[3];
	private final boolean[] aPersonFull = new boolean[3];

	public int getCurrentUser() {
		return iCurrentUser;
	}

	public void setCurrentUser(int user) {
		iCurrentUser = user;
	}

	public int getMemType() {
		return iMemType;
	}

	public void setMemType(int memType) {
		iMemType = memType;
	}

	public int getBaseYear() {
		return iBaseYear;
	}

	public void setBaseYear(int baseYear) {
		iBaseYear = baseYear;
	}

	/** Users outside 0..2 have no records. */
	public int getPersonIndex(int user) {
		return (user >= 0 && user < 3) ? aPersonIndex[user] : 0;
	}

	public void setPersonIndex(int user, byte index) {
		if (user >= 0 && user < 3) {
			aPersonIndex[user] = index & 0xFF;
		}
	}

	public boolean getPersonFull(int user) {
		return user >= 0 && user < 3 && aPersonFull[user];
	}

	public void setPersonFull(int user, boolean full) {
		if (user >= 0 && user < 3) {
			aPersonFull[user] = full;
		}
	}

	@Override
	public String toString() {
		return "BPHeader[user=" + iCurrentUser + ",memType=" + iMemType + ",baseYear=" + iBaseYear
				+ ",index=" + aPersonIndex[0] + "/" + aPersonIndex[1] + "/" + aPersonIndex[2]
				+ ",full=" + aPersonFull[0] + "/" + aPersonFull[1] + "/" + aPersonFull[2] + "]";
	}
}
