/*
 * Holds one chest's contents and turns its raw "sortID,count" strings into parallel id and count
 * arrays. getItemData and getEquipData must run before item or equip are read.
 */
package com.zalsavel.client.data;

/** A chest's content (box.tbd, read by Game.loadBoxData): money, items and equipment with their counts. */
public class BoxData
{
	public short ID;
	public short NpcType;
	public short money;
	/** Entries "sortID,count" as read; parsed into item/itemNum and equip/equipNum. */
	public String[] Str_item;
	public String[] Str_equip;

	public short[] item;//item sortIDs
	public short[] itemNum;
	public short[] equip;//equipment sortIDs
	public short[] equipNum;

	/** Parses Str_item; item is never null (length 0 when the chest has none). */
	public void getItemData()
	{
		short[][] v = parse(Str_item);
		item = v[0];
		itemNum = v[1];
	}

	public void getEquipData()
	{
		short[][] v = parse(Str_equip);
		equip = v[0];
		equipNum = v[1];
	}

	// "id,num" entries to {ids, nums}; empty entries are skipped.
	private static short[][] parse(String[] strs)
	{
		int n = 0;
		if (strs != null)
			for (int i = 0; i < strs.length; i++)
				if (strs[i].trim().length() > 0) n++;
		// Counting first makes both arrays exactly as long as the non-empty entries.
		short[][] v = new short[2][n];
		n = 0;
		if (strs != null)
			for (int i = 0; i < strs.length; i++)
			{
				String s = strs[i].trim();
				if (s.length() == 0) continue;
				int c = s.indexOf(',');
				// Splits at the first comma, trimming both parts, so " 12, 3 " gives 12 and 3. An
				// entry without a comma makes substring throw.
				v[0][n] = Short.parseShort(s.substring(0, c).trim());
				v[1][n] = Short.parseShort(s.substring(c + 1).trim());
				n++;
			}
		return v;
	}
}
