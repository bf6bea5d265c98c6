// Stand-in for the maker's host interface com.rma.message.MessageTaker: the window that takes the
// messages of a map object (the project only checks whether it is a JFrame).
package com.rma.message;

public interface MessageTaker {
}
