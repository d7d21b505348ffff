package com.brilano.pn;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * The player as a Parse object, registered as a subclass when Parse is set up.
 */
@ParseClassName("ZenPnUser")
public class ZenPnUser extends ParseObject {
}
