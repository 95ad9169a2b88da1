package com.fenvevo.dba.util;

/**
 * 排序工具
 */
public class OscarSorter {

	private OscarSorter() {
	}

	/**
	 * 按 keys 升序重排 rows（冒泡排序，键值相同的保持原来的先后次序）。
	 *
	 * @param keys 排序键，如 ORDER BY 的序号
	 * @param rows 与 keys 一一对应的行号
	 * @return 排好序的行号
	 */
	public static int[] bubbleSortIndex(int[] keys, int[] rows) {
		int[] k = (int[]) keys.clone();
		int[] r = (int[]) rows.clone();
		for (int i = 0; i < k.length - 1; i++) {
			for (int j = 0; j < k.length - 1 - i; j++) {
				if (k[j] > k[j + 1]) {
					int t = k[j];
					k[j] = k[j + 1];
					k[j + 1] = t;
					t = r[j];
					r[j] = r[j + 1];
					r[j + 1] = t;
				}
			}
		}
		return r;
	}
}
