/*
 * Payload for a tree node: an integer type code, a display name and two lists of data that are
 * swapped in and out through setters.
 */
package com.fenvevo.dba.data;

import java.util.ArrayList;

/**
 * 用于封装 DBATreeNode 中的数据
 */
public class DBATreeNodeData {

  private int nodeType;

  private String name;

  private ArrayList data;

  private ArrayList secondData;

  /**
   * Defaults are type -1, an empty name and two new empty lists.
   */
  public DBATreeNodeData() {
    nodeType = -1;
    name = "";
    data = new ArrayList();
    secondData = new ArrayList();
  }

  /**
   * Without a second list, a fresh empty one is created, so getSecondData is not null here.
   */
  public DBATreeNodeData(int type, String nodename, ArrayList nodeData) {
    nodeType = type;
    name = nodename;
    data = nodeData;
    secondData = new ArrayList();
  }

  public DBATreeNodeData(
      int type, String nodename, ArrayList nodeData, ArrayList nodeData2nd) {
    nodeType = type;
    name = nodename;
    data = nodeData;
    secondData = nodeData2nd;
  }

  public void setName(String nodename) {
    name = nodename;
  }

  public void setNodeType(int type) {
    nodeType = type;
  }

  public String getName() {
    return name;
  }

  public int getNodeType() {
    return nodeType;
  }

  /**
   * Returns the stored list itself, so changes made by the caller show in this object.
   */
  public ArrayList getData() {
    return data;
  }

  public ArrayList getSecondData() {
    return secondData;
  }

  public void setData(ArrayList nodeData) {
    data = nodeData;
  }

  public void setSecondData(ArrayList nodeData) {
    secondData = nodeData;
  }

  /**
   * The name is the tree label, because Swing renders nodes through toString.
   */
  @Override
  public String toString() {
    return name;
  }
}
