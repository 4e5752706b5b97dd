// Stand-in for the ShapeRipple library (not served by the registry): the members this game calls.
package com.rodolfonavalon.shaperipplelibrary.model;

public abstract class BaseShape {
}
