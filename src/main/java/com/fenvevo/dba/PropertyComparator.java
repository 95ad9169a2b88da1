/*
 * Orders table rows, given either as Vector or as PropertyData, by the value in one column,
 * ascending or descending. Values of different classes compare as equal. IconData and ColorData of
 * the same class compare by toString, while String and the numeric wrappers use natural order.
 * Null sorts before any value when ascending. Other types, and rows too short for the column, tie
 * at 0.
 */
package com.fenvevo.dba;

import java.util.Comparator;
import java.util.Vector;

/**
 * <p>比较器，通过内部已设定的排序类型和排序状态比较数据的大小</p>
 */
class PropertyComparator implements Comparator {
	/**
	 * 需要排序的数据的索引值
	 */
	int sortIndex ;

	/**
	 * 排序状态，其为true代表按升序排序，其为false代表按降序排序
	 */
	boolean sortAsc ;

	/** 
	 * <p>PropertyComparator构造函数<br>设定比较器内部数据</p>
	 * 
	 * @param sortIndex 表示需要排序的数据的索引值
	 * @param sortAsc 表示当前的排序状态，如果其值为true，则按升序排序，反之按降序排序
	 */
	public PropertyComparator(int sortIndex, boolean sortAsc) {
		this.sortIndex = sortIndex ;
		this.sortAsc = sortAsc ;
	}

	/**
	 * <p>根据排序类型和排序状态通过比较数据的大小，来比较两个数据的顺序</p>
	 * 
	 * @param one 表示一个PropertyData对象或Vector行
	 * @param another 表示另一个PropertyData对象或Vector行
	 * @return 比较结果，负数表示one排在前，正数表示another排在前，0表示相等或无法比较
	 */
	public int compare(Object one, Object another) {
		// 为防集合越界，需对集合行的长度进行判断
		if( !(one instanceof PropertyData || one instanceof Vector) || !(another instanceof PropertyData || another instanceof Vector) )
			return 0 ;

		// PropertyData contributes its row vector, so both kinds of input are read by the same
		// column index.
		Vector oneVector = one instanceof Vector ? (Vector)one : ((PropertyData)one).getRow() ;
		Vector anotherVector = another instanceof Vector ? (Vector)another : ((PropertyData)another).getRow() ;

		if (  (oneVector.size() <= sortIndex ) || ( anotherVector.size() <= sortIndex ) )
			return 0 ;

		Object oneObject = oneVector.elementAt(sortIndex) ;
		Object anotherObject = anotherVector.elementAt(sortIndex) ;
		//根据设定的排序类型和排序状态来比较数据的大小
		int flag = 0 ;

		if( oneObject != null && anotherObject != null )
		{
			// Matching class names let the casts below succeed, so for example an Integer against
			// a Long ties at 0.
			if( !oneObject.getClass().getName().equals(anotherObject.getClass().getName())){
				flag = 0;
				return 0;
			}
			if(oneObject instanceof IconData){
				IconData one_icon = (IconData)oneObject;
				IconData another_icon = (IconData)anotherObject;
				flag = (one_icon.toString()).compareTo(another_icon.toString());
			}
			else if(oneObject instanceof ColorData){
				ColorData one_icon = (ColorData)oneObject;
				ColorData another_icon = (ColorData)anotherObject;
				flag = (one_icon.toString()).compareTo(another_icon.toString());
			}
			else if(oneObject instanceof String){
				flag = ((String) oneObject).compareTo((String) anotherObject);
				}
			else if(oneObject instanceof Integer){
				flag = ((Integer) oneObject).compareTo((Integer) anotherObject);			}
			else if(oneObject instanceof Double){
				flag = ((Double) oneObject).compareTo((Double) anotherObject);			}
			else if(oneObject instanceof Long){
				flag = ((Long) oneObject).compareTo((Long) anotherObject);			}
			else if(oneObject instanceof Float){
				flag = ((Float) oneObject).compareTo((Float) anotherObject);			}

			// Descending order just negates the result: "a" against "b" is negative when ascending
			// and positive when descending. Types not listed above stay at 0 either way.
			if( !sortAsc ){
				flag = -flag;
			}
			return flag;
		}
		else if( oneObject == null)
		{
			// In ascending order null against 5 gives -1, so nulls come first, and descending
			// order flips this to 1.
			flag = ( anotherObject == null ) ? 0 : -1 ;
		}
		else if( anotherObject == null )
		{
			flag = 1 ;
		}

		if( !sortAsc )
			flag = -flag;

		return flag;
	}

	/**
	 * Two comparators are equal when they sort the same column in the same direction.
	 */
	public boolean equals(Object obj) {
       if( !(obj instanceof PropertyComparator ) )
			return false ;

		PropertyComparator another = (PropertyComparator)obj ;

		return ( this.sortIndex == another.sortIndex ) &&
			   ( this.sortAsc == another.sortAsc );
	}
}
