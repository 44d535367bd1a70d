// Stand-in for the same helpers under their other name.
package util;

public class Support extends Util {}
