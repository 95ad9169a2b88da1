/*
 * Contract for a component that supplies a content pane, runs from start, which returns a T, to
 * end, and answers canClosed before onClosed.
 */
package com.fenvevo.dba.asyncupdate;

import java.awt.Component;

public interface OscarInternal<T>
{
    /**
     * 创建内容面板<br>
     */
    public abstract Component createContentPane();

    /**
     * 启动<br>
     *
     * @return 这里可以有返回
     */
    public abstract T start();

    /**
     * 结束<br>
     */
    public abstract void end();

    /**
     *
     * 内部进行判断，其实就是问询一下<br>
     *
     * @return
     */
    public abstract boolean canClosed();

    /**
     * 当被关闭的时候，才进行主动操作，这是被动查询的结果<br>
     */
    public abstract void onClosed();

}
