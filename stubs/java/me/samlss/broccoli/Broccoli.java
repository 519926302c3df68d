// Stand-in for the broccoli skeleton-placeholder library: the app only creates and keeps instances.
package me.samlss.broccoli;

public class Broccoli {
}
