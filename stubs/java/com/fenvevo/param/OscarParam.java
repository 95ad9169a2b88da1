package com.fenvevo.param;

import java.io.Serializable;

/**
 * Stand-in for the Oscar management agent's API: the base of the parameters sent with an agent operation.
 */
public abstract class OscarParam implements Serializable {

    private static final long serialVersionUID = 1L;
}
