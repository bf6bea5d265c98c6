// Stand-in for the maker's server class hec.server.RmiFileCallBackImpl: the call-back a remote file
// server uses to report changes of a file. The project only keeps a field of this type.
package hec.server;

public class RmiFileCallBackImpl {
}
