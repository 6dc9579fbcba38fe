/*
 * Wraps a single int score; the no-argument constructor leaves it zero.
 */
package com.igaworks.model;

public class Score {
    public int score;

    public Score() {
    }

    public Score(int score) {
        this.score = score;
    }

    public int getScore() {
        return score;
    }
}
