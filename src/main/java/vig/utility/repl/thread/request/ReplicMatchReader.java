/*
 * Has only a constructor that takes a vid and a ReplicMatch and keeps neither.
 */
package vig.utility.repl.thread.request;

import vig.utility.repl.ReplicMatch;

public class ReplicMatchReader
{
    public ReplicMatchReader(String rqrVid, ReplicMatch replicMatch)
    {
    }
}
