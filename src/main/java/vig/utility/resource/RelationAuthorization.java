package vig.utility.resource;

/**
 * What AuthorizationListener, the listener of the relation authorization buttons, is given. It
 * holds nothing: no other class uses it.
 */
public class RelationAuthorization {

}
