package ics.eaat.abstractnode.node;

/**
 * The common supertype of everything that can be shown on a canvas. The canvases are typed on it;
 * the model classes below it carry the content and the change events.
 */
public abstract class Node {
}
