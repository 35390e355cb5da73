package com.dordalio.common.wsconn;

import java.util.List;

/**
 * What a WsServer runs for one method; the IEs it returns are the answer.
 */
public interface Task {

    List<Ie> execute(Ie... ies) throws Exception;
}
