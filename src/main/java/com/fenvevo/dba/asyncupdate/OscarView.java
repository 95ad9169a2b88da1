package com.fenvevo.dba.asyncupdate;

import com.fenvevo.exception.InvalidDataException;
import com.fenvevo.exception.OscarException;

/**
 *
 * <b>功能描述：</b>VIEW用的接口<br>
 */
public interface OscarView<I, O>
{

    /**
     *
     * 设置数据，因为可能需要填充等初始化<br>
     *
     * @param i
     * @throws OscarException
     */
    public void setData(I i) throws OscarException;

    /**
     *
     * 发布数据<br>
     *
     * @return
     * @throws OscarException
     */
    public O getData() throws OscarException;

    /**
     * 校验数据<br>
     * 
     * @return
     * @throws InvalidDataException
     */
    public boolean checkout() throws InvalidDataException;

}
