package com.dordalio.mc.tpdu;

import java.util.Calendar;
import java.util.Date;

public abstract class TPDU {
  /**
   * TP-MTI mask.
   */
  protected static final byte TP_MTI = 0x03;
  /**
   * Message type values repeat across directions; the same code means different types for messages
   * sent to and from the mobile.
   */
  protected static final byte SMS_DELIVER = 0x00;
  protected static final byte SMS_DELIVER_REPORT = 0x00;
  protected static final byte SMS_STATUS_REPORT = 0x02;
  protected static final byte SMS_COMMAND = 0x02;
  protected static final byte SMS_SUBMIT = 0x01;
  protected static final byte SMS_SUBMIT_REPORT = 0x01;
  protected static final byte RESERVED = 0x03;
  /**
   * These flags share bit values and are told apart only by the message type.
   */
  protected static final byte TP_MMS = 0x04;
  protected static final byte TP_RD = 0x04;
  protected static final byte TP_RP = (byte) 0x80;
  protected static final byte TP_UDHI = (byte) 0x40;
  protected static final byte TP_SRI = 0x20;
  protected static final byte TP_SRR = 0x20;
  public static final byte TP_SRQ = (byte) 0x20;
  protected static final byte TP_SCTS_LENGTH = 7;
  
  /**
   * Validity Period Format
   */
  protected static final byte TP_VPF = 0x18;
  public static final byte TP_VPF_FIELD_NOT_PRESENT = 0x00;
  public static final byte TP_VPF_RELATIVE_FORMAT = 0x10;
  public static final byte TP_VPF_ENHANCED_FORMAT = 0x08;
  public static final byte TP_VPF_ABSOLUTE_FORMAT = 0x18;
  /**
   * Validity Period Length
   */
  protected static final byte TP_VP_RELATIVE_FORMAT_LENGTH = 1;
  protected static final byte TP_VP_ENHANCED_FORMAT_LENGTH = 7;
  protected static final byte TP_VP_ABSOLUTE_FORMAT_LENGTH = 7;
  protected static final byte TP_DT_LENGTH = 7;
  /**
   * TP-SRQ values
   */
  public static final byte TP_SRQ_SMS_SUBMIT = 0x00;
  public static final byte TP_SRQ_SMS_COMMAND = (byte) 0x20;
  /**
   * TP-Status for TP-SRQ SMS SUBMIT
   */
  // 0x0?: Short message transaction completed
  public static final byte TP_ST_SM_RECEIVED_BY_SME = 0x00;
  public static final byte TP_ST_SM_FW_WO_CONFIRMATION = 0x01;
  public static final byte TP_ST_SM_REPLACED_BY_SC = 0x02;
  // 0x2?: Temporary error, SC still trying to transfer SM

  public static final byte TP_ST_TEMPORARY_ERROR_0 = 0x20;

  // 0x4?: Permanent error, SC is not making any more transfer attempts
  public static final byte TP_ST_PERMANENT_ERROR = 0x40;

  // 0x6?: Temporary error, SC is not making any more transfer attempts
  public static final byte TP_ST_TEMPORARY_ERROR_1 = 0x60;
  // 0x0?: Congestion
  public static final byte TP_ST_CONGESTION = 0x00;
  /**
   * These are low-nibble values to be combined with a class base above, e.g. 0x40 with
   * TP_ST_SM_VP_EXPIRED gives 0x46.
   */
  public static final byte TP_ST_SME_BUSY = 0x01;
  public static final byte TP_ST_NO_REPONSE_FROM_SME = 0x02;
  public static final byte TP_ST_SERVICE_REJECTED = 0x03;
  public static final byte TP_ST_QOS_NOT_AVAILABLE = 0x04;
  public static final byte TP_ST_ERROR_IN_SME = 0x05;
  // 0x4?: Permanent
  public static final byte TP_ST_REMOTE_PROCEDURE_ERROR = 0x00;
  public static final byte TP_ST_INCOMPATIBLE_DESTINATION = 0x01;
  public static final byte TP_ST_CONNECTION_REJECTED_BY_SME = 0x02;
  public static final byte TP_ST_NOT_OBTAINABLE = 0x03;

  public static final byte TP_ST_NO_IW_AVAILABLE = 0x05;
  public static final byte TP_ST_SM_VP_EXPIRED = 0x06;
  public static final byte TP_ST_SM_DELETED_BY_ORIG_SME = 0x07;
  public static final byte TP_ST_SM_DELETED_BY_SC_ADM = 0x08;
  public static final byte TP_ST_SM_DOES_NOT_EXIST = 0x09;

	private static char[] hexCh = { '0', '1', '2', '3', '4',
			'5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * Obtiene el valor equivalente de los 4 primeros bits de un caracter.
	 * 
	 * @param ch
	 *             Caracter del cual se obtendra los 4 primeros bits.
	 * @return
	 *            Valor equivalente
	 */
	public static byte getHexO(char ch)
	{
		// ASCII digits give their value; other Unicode digits whose low nibble is 1 to 6 give 0x0a
		// to 0x0f; anything else gives the 0xff sentinel.
		if (Character.isDigit(ch))
		{
			if (ch > 0x2F && ch < 0x3A)
				return (byte) (ch - 0x30);
			else if ((ch & 0x0f) == 0x01)
				return (byte) (0x0a);
			else if ((ch & 0x0f) == 0x02)
				return (byte) (0x0b);
			else if ((ch & 0x0f) == 0x03)
				return (byte) (0x0c);
			else if ((ch & 0x0f) == 0x04)
				return (byte) (0x0d);
			else if ((ch & 0x0f) == 0x05)
				return (byte) (0x0e);
			else if ((ch & 0x0f) == 0x06)
				return (byte) (0x0f);
		}
		
		return (byte) 0xff;
	}
	
	/**
	 * Convierte una secuencia de caracteres a bytes con una equivalencia de 1
	 * a 1.
	 * 
	 * @param str
	 *             Secuencia que se desea convertir
	 * @return
	 *            Secuencia convertida.
	 */
	public static byte[] getOctet(String str)
	{
		byte[] o = new byte[str.length()];
		byte tmpO;
		for (byte strIndex = 0; strIndex < str.length(); strIndex++)
		{
			tmpO = getHexO(str.charAt(strIndex));
			// Characters mapped to the sentinel leave 0 at their position, so the output length
			// always equals the input length.
			if (tmpO != (byte) 0xff)
				o[strIndex] = tmpO;
		}
		return o;
	}
	
	/**
	 * Convierte una secuencia de caracteres a bytes con una equivalencia de 2
	 * a 1.
	 * 
	 * @param str
	 *             Secuencia que se desea convertir
	 * @return
	 *            Secuencia convertida.
	 */
	public static byte[] getSemiOctet(String str)
	{
		// An odd-length input gets a last octet whose high nibble is the 0xF filler, e.g. "12345"
		// gives 0x21 0x43 0xF5.
		int len = str.length() >> 1;
		if (str.length() % 2 == 1)
			len++;
		byte[] o;
		o = new byte[len];
		byte tmpO;
		for (byte strIndex = 0; strIndex < len; strIndex++)
		{
			// The first character of each pair goes in the low nibble, the second in the high
			// nibble.
			if (2 * strIndex < str.length())
			{
				tmpO = getHexO(str.charAt(2 * strIndex));
				if (tmpO != (byte) 0xff)
					o[strIndex] = tmpO;
				if (2 * strIndex + 1 < str.length())
				{
					tmpO = getHexO(str.charAt(2 * strIndex + 1));
					if (tmpO != (byte) 0xff)
						o[strIndex] += tmpO << 4;
				}
				else
					o[strIndex] += (byte) 0xf0;
			}
		}
		return o;
	}

  public abstract byte[] getTPDU();

	public static String getSemiOctetStr(byte[] so) {
		String str = "";
		int ls;
		int ms;
		for (int soIndex = 0; soIndex < so.length; soIndex++) {
			ls = so[soIndex] & 0x0f;
			ms = (so[soIndex] >> 4) & 0x0f;
			// Nibbles equal to 0xF are dropped as filler; the low nibble is read before the high
			// one, so 0x21 gives "12".
			if (ls < 0x0f)
				str += hexCh[ls];
			if (ms < 0x0f)
				str += hexCh[ms];
		}
		return str;
	}

	/**
	 * Devuelve el Fecha/Hora en formato TP.
	 * 
	 * @return
	 */
	public static byte[] getTPTimestamp(Date timestamp) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(timestamp);
		String strTPTimestamp = String.format("%1$ty%1$tm%1$td%1$tH%1$tM%1$tS",
				calendar.getTime());
		// ZONE_OFFSET plus DST_OFFSET is the whole offset in milliseconds; dividing by 900000 gives
		// quarter hours, e.g. -4 h is -16, written as "16" with the sign bit set.
		int zoneOffset = (calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / 900000;
		boolean zoneOffsetNegative = false;
		if (zoneOffset < 0) {
			zoneOffset = -zoneOffset;
			zoneOffsetNegative = true;
		}
		String strZoneOffset = String.valueOf(zoneOffset);
		if (strZoneOffset.length() == 1)
			strZoneOffset = "0" + strZoneOffset;
		strTPTimestamp += strZoneOffset;
		// Twelve date digits plus two zone digits make 14 semi-octets, the 7 octets of
		// TP_SCTS_LENGTH.
		byte[] tpTimestamp = getSemiOctet(strTPTimestamp);
		// The time zone sign is bit 3 of the zone's first semi-octet
		if (zoneOffsetNegative)
			tpTimestamp[6] |= 0x08;
		return tpTimestamp;
	}

	/**
	 * Devuelve la fecha contenida en tpTimestapr
	 * 
	 * @param tpTimestamp
	 *            Fecha/Hora en formato TP
	 * @return
	 */
	public static Date getTimestamp(byte[] tpTimestamp) {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// The century comes from the current clock: in 2025 this gives 2000, so a year field of 99
		// decodes as 2099.
		year = (year / 100) * 100;

		calendar.clear();
		boolean zoneOffsetNegative = false;
		if ((tpTimestamp[6] & 0x08) != 0)
			zoneOffsetNegative = true;
		// Clears the sign bit in a copy so the zone digits read as plain decimal; the caller's
		// array is left as it was.
		tpTimestamp = tpTimestamp.clone();
		tpTimestamp[6] &= ~0x08;
		String strTPTimestamp = getSemiOctetStr(tpTimestamp);
		calendar.set(Calendar.YEAR, year
				+ Integer.valueOf(strTPTimestamp.substring(0, 2)));
		calendar.set(Calendar.MONTH,
				Integer.valueOf(strTPTimestamp.substring(2, 4)) - 1);
		calendar.set(Calendar.DAY_OF_MONTH,
				Integer.valueOf(strTPTimestamp.substring(4, 6)));
		calendar.set(Calendar.HOUR,
				Integer.valueOf(strTPTimestamp.substring(6, 8)));
		calendar.set(Calendar.MINUTE,
				Integer.valueOf(strTPTimestamp.substring(8, 10)));
		calendar.set(Calendar.SECOND,
				Integer.valueOf(strTPTimestamp.substring(10, 12)));
		int zoneOffset = Integer.valueOf(strTPTimestamp.substring(12, 14));
		if (zoneOffsetNegative)
			zoneOffset = -zoneOffset;
		// The offset is stored in quarter hours and converted back to milliseconds, e.g. 16
		// quarters is 14400000 ms. It already holds any daylight saving, so none is added on top.
		calendar.set(Calendar.ZONE_OFFSET, zoneOffset * 900000);
		calendar.set(Calendar.DST_OFFSET, 0);
		return calendar.getTime();
	}
}
