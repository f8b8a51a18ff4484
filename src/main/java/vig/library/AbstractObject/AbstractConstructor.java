/*
 * Converts objects to their persistent AbstractObject form and back.
 */
package vig.library.AbstractObject;


public abstract class AbstractConstructor
{
    public abstract AbstractObject toObject(AbstractObject persistent);

    public abstract AbstractObject toPersistent(AbstractObject object);

}
