/*
 * Runs the player's weapons as fixed pools of reusable sprites: 30 bullets for each of three
 * weapon types and six missiles. render draws them, and update fires, moves, collides and retires
 * them once per tick. A slot is free while inactive. Firing claims a free slot, sets its sequence,
 * angle and position, and activates it. The last frame of an explosion, or leaving the screen,
 * deactivates it again. Globals.weaponType, weaponLevel, missileType and missileLevel choose
 * pattern, rate and damage, and Midlet.view.ticks paces firing. render moves the muzzle to the
 * player and update fires from the muzzle's point 0, so bullets start wherever render last put it.
 * Hits lower the health of midlet.overlay targets and add to Globals.totalScore.
 */
package unnamed;

import com.main.Midlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class WeaponSystem
{
	/**
	 * Used on every render and update to reach midlet.board (suspended flag, player sprite) and
	 * midlet.overlay (targets, bossGroup, finished flag, pickTarget).
	 */
	private Midlet midlet;
	/**
	 * Indexes 0 to 2 hold the spread, electric and laser images and index 3 the missile image; the
	 * same Image is passed to every sprite of its kind.
	 */
	private Image[] bulletImages;
	/**
	 * Rows are weapon types chosen by Globals.weaponType (spread, electric, laser), with 30 reusable
	 * slots each.
	 */
	private Sprite[][] bullets;
	/**
	 * Public, and moved onto the player's point 1 by render each frame; its point 0 is where
	 * bullets spawn and its Y is the base height for missile launches.
	 */
	public Sprite muzzle;
	
	/**
	 * The pool size must stay six, because the launch code checks slots 0 to 5 by fixed index.
	 */
	private Sprite[] missiles; // 导弹

	// 导弹攻击力(型号)
	private int[][] missileDamage = { { 10, 10, 10, 10 }, { 10, 10, 10, 10 }, { 10, 10, 10, 10 } };
	// 玩家武器攻击力(型号)
	private int[][] playerDamage = { { 10, 10, 10 }, { 15, 20, 10 }, { 10, 10, 15 } };

	// 图片:
	// 子弹 - 散弹, 电流, 激光
	// 爆炸 - 散弹, 电流, 激光

	public WeaponSystem(Midlet midlet)
	{
		// Everything is allocated here so firing never creates sprites: 90 bullets, the muzzle and
		// six missiles, with every bullet and missile starting inactive.
		this.midlet = midlet;
		// 初始化子弹图像数组=> 散弹, 电流, 激光, 导弹
		bulletImages = new Image[4];
		// 初始化子弹组 [3][30] => 武器类型 x 武器数量
		bullets = new Sprite[3][30];
		// 初始化导弹组[6]
		missiles = new Sprite[6];

		// 从 res/bullet 加载子弹图像
		// 子弹 - 散弹, 电流, 激光
		bulletImages[0] = Globals.loadImage("bullet/sandan");
		bulletImages[1] = Globals.loadImage("bullet/dianliu");
		bulletImages[2] = Globals.loadImage("bullet/jiguang");
		// 导弹
		bulletImages[3] = Globals.loadImage("bullet/daodan");

		// Each slot gets its own Sprite from the same definition; setActive(false) marks it free,
		// which is the test fireBullets uses to claim a slot.
		for (int i = 0; i < bullets[0].length; i++)
		{
			// 为散弹 Sprite 初始化一个子弹
			bullets[0][i] = new Sprite("/bullet/sandan.sprite", bulletImages[0]);
			bullets[0][i].setActive(false);
		}

		for (int i = 0; i < bullets[1].length; i++)
		{
			// 为电流离子炮 Sprite 初始化一个子弹
			bullets[1][i] = new Sprite("/bullet/dianliu.sprite", bulletImages[1]);
			bullets[1][i].setActive(false);
		}

		for (int i = 0; i < bullets[2].length; i++)
		{
			// 为激光 Sprite 初始化一个子弹
			bullets[2][i] = new Sprite("/bullet/jiguang.sprite", bulletImages[2]);
			bullets[2][i].setActive(false);
		}

		// 创建枪口火焰精灵 muzzle
		// 子弹从它的参考点发射
		muzzle = new Sprite("/bullet/fire.sprite", "/bullet/fire.png");
		muzzle.setSequence(1);
		// The muzzle sequence follows the weapon type, and render resets it whenever weaponType
		// changes.
		muzzle.setSequence(Globals.weaponType);

		// 初始化导弹
		for (int i = 0; i < missiles.length; i++)
		{
			// Unlike the muzzle, missiles get their image from bulletImages[3] rather than from a
			// path.
			missiles[i] = new Sprite("/bullet/daodan.sprite", bulletImages[3]);
			missiles[i].setActive(false);
		}
	}

	// 添加 子弹/类型, 速度, 方向等
	private void fireBullets()
	{
		// 根据武器的类型和等级来模拟不同的射击方式
		switch (Globals.weaponType)
		{
		// Spread shot fires a fan in 10-degree steps centred on 90, with one free slot per angle:
		// 3, 5 or 7 bullets for levels 0, 1 and 2, and nothing for any other level.
		case 0:
			switch (Globals.weaponLevel) // 散弹
			{
			case 0:
				// in Degrees
				for (int angle = 80; angle < 110; angle += 10)
				{
					// Scans from slot 0 for the first inactive bullet; the break leaves only this
					// inner loop, so the next angle starts a fresh scan, and if all 30 slots are
					// busy that angle is skipped.
					for (int i = 0; i < bullets[0].length; i++)
					{
						// The tick test sits inside the scan, so on ticks not divisible by 3 no
						// slot qualifies and the whole fan is skipped.
						if (!bullets[0][i].isActive() && Midlet.view.ticks % 3 == 0)
						{
							// 按角度选择子弹精灵序列
							switch (angle)
							{
							// Sequence by angle: 90 uses 0, 100 to 120 use 1 to 3, and 80 down to
							// 60 use 4 to 6; update reserves 7 for the explosion it sets on a hit.
							case 80:
								bullets[0][i].setSequence(4);
								break;
							case 90:
								bullets[0][i].setSequence(0);
								break;
							case 100:
								bullets[0][i].setSequence(1);
								break;
							}

							// Kept in degrees; update turns it into a step of 20 along the cosine
							// and sine of this angle on each tick.
							bullets[0][i].angle = angle;
							// The spawn point is only as current as the last render that moved the
							// muzzle.
							bullets[0][i].setPosition(muzzle.getPointX(0), muzzle.getPointY(0));
							bullets[0][i].setActive(true);
							break;
						}
					}
				}
				break;
			case 1:
				// in Degrees
				for (int angle = 70; angle < 120; angle += 10)
				{
					// Level 1 adds 70 and 110 to the level-0 fan, giving five bullets per volley.
					for (int i = 0; i < bullets[0].length; i++)
					{
						if (!bullets[0][i].isActive() && Midlet.view.ticks % 3 == 0)
						{
							// 按角度选择子弹精灵序列
							switch (angle)
							{
							case 70:
								bullets[0][i].setSequence(5);
								break;
							case 80:
								bullets[0][i].setSequence(4);
								break;
							case 90:
								bullets[0][i].setSequence(0);
								break;
							case 100:
								bullets[0][i].setSequence(1);
								break;
							case 110:
								bullets[0][i].setSequence(2);
								break;
							}
							bullets[0][i].angle = angle;
							bullets[0][i].setPosition(muzzle.getPointX(0), muzzle.getPointY(0));
							bullets[0][i].setActive(true);
							break;
						}
					}
				}
				break;
			case 2:
				// in Degrees
				for (int angle = 60; angle < 130; angle += 10)
				{
					// Level 2 uses the seven angles 60 to 120, so 30 slots hold four full volleys
					// (28 bullets) before later angles start being skipped.
					for (int i = 0; i < bullets[0].length; i++)
					{
						if (!bullets[0][i].isActive() && Midlet.view.ticks % 3 == 0)
						{
							// 按角度选择子弹精灵序列
							switch (angle)
							{
							case 60:
								bullets[0][i].setSequence(6);
								break;
							case 70:
								bullets[0][i].setSequence(5);
								break;
							case 80:
								bullets[0][i].setSequence(4);
								break;
							case 90:
								bullets[0][i].setSequence(0);
								break;
							case 100:
								bullets[0][i].setSequence(1);
								break;
							case 110:
								bullets[0][i].setSequence(2);
								break;
							case 120:
								bullets[0][i].setSequence(3);
								break;
							}
							bullets[0][i].angle = angle;
							bullets[0][i].setPosition(muzzle.getPointX(0), muzzle.getPointY(0));
							bullets[0][i].setActive(true);
							break;
						}
					}
				}
				break;
			}
			break;
		case 1:
			switch (Globals.weaponLevel)
			{
			/*
			 * 逆序查找空闲的电流子弹 (不使用下标 0), 序列为 等级-1
			 */
			case 1:
			case 2:
				// The loop stops at i > 0, so slot 0 is never fired and only 29 of the 30 slots
				// are used. Levels other than 1 and 2 fire nothing.
				for (int i = bullets[1].length - 1; i > 0; i--)
				{
					// 激活第一个空闲子弹
					if (!bullets[1][i].isActive())
					{
						bullets[1][i].setSequence(Globals.weaponLevel - 1); // 0 =1-1, 1=2-1
						// Electric bullets fly at 90 degrees like the centre spread bullet; update
						// treats sequences 2 and 3 as exploding, so flight uses only 0 and 1.
						bullets[1][i].angle = 90;
						// 从枪口位置发射
						bullets[1][i].setPosition(muzzle.getPointX(0), muzzle.getPointY(0));
						bullets[1][i].setActive(true);
						break;
					}
				}
				break;
			}
			break;
		case 2:
			switch (Globals.weaponLevel)
			{
			/*
			 * 逆序查找空闲的激光子弹 (不使用下标 0), 序列为 等级-1
			 */
			case 1:
				// As with the electric cannon, slot 0 is skipped and only levels 1 and 2 fire.
				for (int i = bullets[2].length - 1; i > 0; i--)
				{
					// 激活第一个空闲子弹
					if (!bullets[2][i].isActive())
					{
						bullets[2][i].setSequence(0); // 1-1
						bullets[2][i].angle = 90;
						// 从枪口位置发射
						bullets[2][i].setPosition(muzzle.getPointX(0), muzzle.getPointY(0));
						bullets[2][i].setActive(true);
						break;
					}
				}
				break;
			case 2:
				for (int i = bullets[2].length - 1; i > 0; i--)
				{
					// 激活第一个空闲子弹
					if (!bullets[2][i].isActive())
					{
						bullets[2][i].setSequence(1);// 2-1
						bullets[2][i].angle = 90;
						// 从枪口位置发射
						bullets[2][i].setPosition(muzzle.getPointX(0), muzzle.getPointY(0));
						bullets[2][i].setActive(true);
						break;
					}
				}
				break;
			}
			break;
		}
	}

	/**
	 * While the board is suspended nothing is drawn and the muzzle is not moved.
	 */
	public final void render(Graphics g)
	{
		if (!midlet.board.suspended)
		{
			// The muzzle follows the player's point 1 every frame, so spawn positions track the
			// plane.
			muzzle.setPosition(midlet.board.player.getPointX(1), midlet.board.player.getPointY(1));

			if (muzzle.getSequence() != Globals.weaponType)
			{
				muzzle.setSequence(Globals.weaponType);
			}

			// 渲染激活子弹并为其设置动画
			for (int i = 0; i < bullets[Globals.weaponType].length; i++)
			{
				// Only the current weapon's row is animated and drawn; bullets left from a
				// previous weapon still move and expire in update but are not shown.
				if (bullets[Globals.weaponType][i].isActive())
				{
					bullets[Globals.weaponType][i].nextFrame();
					bullets[Globals.weaponType][i].paint(g);
				}
			}

			for (int i = 0; i < missiles.length; i++)
			{
				// Missiles are advanced and painted without an isActive check, unlike bullets, so
				// whether an idle missile appears depends on Sprite.paint.
				missiles[i].nextFrame();
				missiles[i].paint(g);
			}
		}
	}

	/**
	 * weaponType picks the weapon row and weaponLevel the column of playerDamage, so both must
	 * stay within 0..2. missileType and missileLevel index missileDamage, so missileType must be
	 * 0..2 and missileLevel 0..3.
	 * Firing, collisions and launches are skipped while the board is suspended or the overlay
	 * finished, but the movement and deactivation loops below always run.
	 */
	public final void update()
	{
		if (!midlet.board.suspended && !midlet.overlay.finished)
		{
			// 按武器类型控制射速
			switch (Globals.weaponType)
			{
			case 0:
				// Spread fires on ticks not divisible by 5, and fireBullets also needs ticks % 3
				// == 0, so volleys come on ticks 3, 6, 9 and 12 of each 15 and never on 0 or 15.
				if (Midlet.view.ticks % 5 != 0)
				{
					fireBullets();
				}
				break;
			// Electric: level 1 fires every 8 ticks and level 2 every 4; other levels never
			// fire. The laser fires every second tick.
			case 1:
				switch (Globals.weaponLevel)
				{
				case 1:
					if (Midlet.view.ticks % 8 == 0)
					{
						fireBullets();
					}
					break;
				case 2:
					if (Midlet.view.ticks % 4 == 0)
					{
						fireBullets();
					}
					break;
				}
				break;
			case 2:
				if (Midlet.view.ticks % 2 == 0)
				{
					fireBullets();
				}
				break;
			}

			// 更新移动子弹. 检测碰撞
			for (int i = 0; i < bullets[Globals.weaponType].length; i++)
			{
				// Collision checks only the current weapon's row, so leftover bullets of another
				// type pass through targets.
				if (bullets[Globals.weaponType][i].isActive())
				{
					// 检查当前子弹 碰撞 任何活动的动画 Sprite
					for (int j = 0; j < midlet.overlay.targets.length; j++)
					{
						// 两者都有碰撞区且目标激活时检测碰撞
						if ((bullets[Globals.weaponType][i].getCollisionBoxCount() > 0) && (midlet.overlay.targets[j].getCollisionBoxCount() > 0) && midlet.overlay.targets[j].isActive())
						{
							// 遍历子弹的每个碰撞区
							for (int k = 0; k < bullets[Globals.weaponType][i].getCollisionBoxCount(); k++)
							{
								// 检测子弹第 k 个碰撞区与目标的碰撞
								if (Sprite.collides(bullets[Globals.weaponType][i], k, midlet.overlay.targets[j], 0))
								{
									// 在子弹精灵受到撞击时引爆
									switch (Globals.weaponType)
									{
									// These hit sequences are the ones the movement loops skip and
									// the cleanup loop waits out before freeing the slot: 7 for
									// spread, 2 for electric and laser.
									case 0:
										if (bullets[Globals.weaponType][i].getSequence() != 7)
										{
											bullets[Globals.weaponType][i].setSequence(7);
										}
										break;
									case 1:
										if (bullets[Globals.weaponType][i].getSequence() != 2)
										{
											// 在子弹精灵受到撞击时引爆
											bullets[Globals.weaponType][i].setSequence(2);
										}
										break;

									case 2:
										if (bullets[Globals.weaponType][i].getSequence() != 2)
										{
											// 在子弹精灵受到撞击时引爆
											bullets[Globals.weaponType][i].setSequence(2);
										}
										break;
									}

									// 按子弹攻击力伤击受损部位的健康因素
									midlet.overlay.targets[j].health -= playerDamage[Globals.weaponType][Globals.weaponLevel];

									// 对行中死亡目标累加得分
									if (midlet.overlay.targets[j].health <= 0 && !midlet.overlay.targets[j].destroyed)
									{
										// Damage is subtracted once for each bullet box that
										// overlaps, and again on each update while an exploding
										// bullet still overlaps, because the active check covers
										// exploding bullets too. destroyed makes the score count
										// once per target even as health drops further below zero;
										// the value added is column 1 of the target type's
										// ScoreTable row.
										Globals.totalScore += ScoreTable.scores[midlet.overlay.targets[j].type][1];
										midlet.overlay.targets[j].destroyed = true;
									}
								}
							}
						}
					}

					// 检查子弹碰撞
					if (midlet.overlay.bossGroup.members != null)
					{
						// Boss members are checked only while active and on sequence 1, and only
						// against bullet box 0. A hit switches the member to sequence 4 and deals
						// no health damage here.
						for (int j = 0; j < midlet.overlay.bossGroup.members.length; j++)
						{
							// 只检测序列为 1 的激活成员
							// 如果检测到一个撞击, 设置爆炸序列
							if (midlet.overlay.bossGroup.members[j].isActive() && midlet.overlay.bossGroup.members[j].getSequence() == 1)
							{
								if (bullets[Globals.weaponType][i].getCollisionBoxCount() > 0 && midlet.overlay.bossGroup.members[j].getCollisionBoxCount() > 0
										&& Sprite.collides(bullets[Globals.weaponType][i], 0, midlet.overlay.bossGroup.members[j], 0))
								{
									if (midlet.overlay.bossGroup.members[j].getSequence() != 4)
									{
										midlet.overlay.bossGroup.members[j].setSequence(4);
									}
								}
							}
						}
					}
				}
			}

			// 检测 <<missiles>> 碰撞
			for (int i = 0; i < missiles.length; i++)
			{
				// Missiles damage the same targets as player bullets. Damage comes from
				// missileDamage[missileType][missileLevel] at hit time, not from the values at launch.
				if (missiles[i].isActive())
				{
					// 与主要目标的碰撞
					for (int j = 0; j < midlet.overlay.targets.length; j++)
					{
						// 两者都有碰撞区且目标激活时检测碰撞
						if ((missiles[i].getCollisionBoxCount() > 0) && (midlet.overlay.targets[j].getCollisionBoxCount() > 0) && midlet.overlay.targets[j].isActive())
						{
							// 遍历导弹的每个碰撞区
							for (int k = 0; k < missiles[i].getCollisionBoxCount(); k++)
							{
								// 检测导弹第 k 个碰撞区与目标的碰撞
								if (Sprite.collides(missiles[i], k, midlet.overlay.targets[j], 0))
								{
									// 在子弹精灵受到撞击时引爆
									if (missiles[i].getSequence() != 7)
									{
										// Sequence 7 stops the missile moving, and the movement
										// loop frees it on the last frame of this sequence.
										missiles[i].setSequence(7);
									}

									// 按子弹攻击力伤击受损部位的健康因素
									midlet.overlay.targets[j].health -= missileDamage[Globals.missileType][Globals.missileLevel];

									// 对行中死亡目标累加得分
									if (midlet.overlay.targets[j].health <= 0 && !midlet.overlay.targets[j].destroyed)
									{
										Globals.totalScore += ScoreTable.scores[midlet.overlay.targets[j].type][1];
										midlet.overlay.targets[j].destroyed = true;
									}
								}
							}
						}
					}
				}
			}

			// 按型号发射导弹
			if (Globals.missileLevel > 0)
			{
				// A wave launches only when every slot it uses is idle, so one wave must end
				// before the next starts. Levels 1, 2 and 3 use 2, 4 and 6 slots, which ties
				// these fixed indexes to the 6-slot array.
				switch (Globals.missileType)
				{
				// Basic missiles leave in mirrored pairs. Even slots head left and odd slots
				// right, and angle holds the slot index only so that the movement code can read
				// its parity.
				case 0:
					switch (Globals.missileLevel)
					{
					// ~**分支1
					case 1:
						if (!missiles[0].isActive() && !missiles[1].isActive())
						{
							for (int i = 0; i < 2; i++)
							{
								if (!missiles[i].isActive())
								{
									missiles[i].setSequence(0);
									missiles[i].angle = i;
									// Type is copied into the sprite, so missiles already in
									// flight keep their movement if missileType changes.
									missiles[i].type = Globals.missileType;
									if (i % 2 == 0)
									{
										// In level 1 both slots start at the plane centre and the
										// same height, so only their sliding direction differs.
										missiles[i].setPosition(midlet.board.player.centerX() - (i << 2),
												muzzle.getY() + missiles[i].getHeight() + i * 10);
										// The limit is half the plane width plus half the missile
										// width plus 8, left of centre. Once x reaches it, the
										// missile stops sliding and falls.
										missiles[i].leftLimit = midlet.board.player.centerX() - (midlet.board.player.getWidth() >> 1)
												- (missiles[i].getWidth() >> 1) - 8;
									}
									else
									{
										missiles[i].setPosition(midlet.board.player.centerX() + ((i - 1) << 2),
												muzzle.getY() + missiles[i].getHeight() + (i - 1) * 10);
										missiles[i].rightLimit = midlet.board.player.centerX() + (midlet.board.player.getWidth() >> 1)
												+ (missiles[i].getWidth() >> 1) + 8;
									}
									// Resetting fallTicks makes each new missile's vertical speed
									// start again at 5 once it stops sliding.
									missiles[i].fallTicks = 0;
									missiles[i].setActive(true);
								}
							}
						}
						break;

					// ~**分支2
					case 2:
						if (!missiles[0].isActive() && !missiles[1].isActive() && !missiles[2].isActive()
								&& !missiles[3].isActive())
						{
							for (int i = 0; i < 4; i++)
							{
								if (!missiles[i].isActive())
								{
									missiles[i].setSequence(0);
									missiles[i].angle = i;
									missiles[i].type = Globals.missileType;
									if (i % 2 == 0)
									{
										// With i = 2 the start is 8 px left of centre with 20
										// added to y, and slot 3 mirrors it 8 px right at the same
										// y, while slots 0 and 1 both start at the centre.
										missiles[i].setPosition(midlet.board.player.centerX() - (i << 2),
												muzzle.getY() + missiles[i].getHeight() + i * 10);
										// The turning point moves further out for each pair: i <<
										// 3 is 0 for slots 0 and 1 and 16 for slots 2 and 3, so
										// the outer pair slides 16 px wider.
										missiles[i].leftLimit = midlet.board.player.centerX() - (midlet.board.player.getWidth() >> 1)
												- (missiles[i].getWidth() >> 1) - (i << 3);
									}
									else
									{
										missiles[i].setPosition(midlet.board.player.centerX() + ((i - 1) << 2),
												muzzle.getY() + missiles[i].getHeight() + (i - 1) * 10);
										missiles[i].rightLimit = midlet.board.player.centerX() + (midlet.board.player.getWidth() >> 1)
												+ (missiles[i].getWidth() >> 1) + ((i - 1) << 3);
									}

									missiles[i].fallTicks = 0;
									missiles[i].setActive(true);
								}
							}
						}
						break;

					// ~**分支3
					case 3:
						if (!missiles[0].isActive() && !missiles[1].isActive() && !missiles[2].isActive()
								&& !missiles[3].isActive() && !missiles[4].isActive()
								&& !missiles[5].isActive())
						{
							for (int i = 0; i < missiles.length; i++)
							{
								if (!missiles[i].isActive())
								{
									missiles[i].setSequence(0);
									missiles[i].angle = i;
									missiles[i].type = Globals.missileType;
									if (i % 2 == 0)
									{
										missiles[i].setPosition(midlet.board.player.centerX() - (i << 2),
												muzzle.getY() + missiles[i].getHeight() + i * 10);
										// Level 3 extends the same spacing: slots 4 and 5 start 16
										// px off centre with 40 added to y and slide 32 px beyond
										// the inner pair's limit.
										missiles[i].leftLimit = midlet.board.player.centerX() - (midlet.board.player.getWidth() >> 1)
												- (missiles[i].getWidth() >> 1) - (i << 3);
									}
									else
									{
										missiles[i].setPosition(midlet.board.player.centerX() + ((i - 1) << 2),
												muzzle.getY() + missiles[i].getHeight() + (i - 1) * 10);
										missiles[i].rightLimit = midlet.board.player.centerX() + (midlet.board.player.getWidth() >> 1)
												+ (missiles[i].getWidth() >> 1) + ((i - 1) << 3);
									}
									missiles[i].fallTicks = 0;
									missiles[i].setActive(true);
								}
							}
						}
						break;
					}
					break;

				case 1:
					switch (Globals.missileLevel)
					{
					// ~**分支1
					case 1:
						if (!missiles[0].isActive() && !missiles[1].isActive())
						{
							for (int i = 0; i < 2; i++)
							{
								if (!missiles[i].isActive())
								{
									// Curved pattern: angle is in degrees and each angle has its
									// own sequence. All missiles start at the plane centre and
									// fan out by angle alone.
									if (i == 0)
									{
										// 105 and 75 lie 15 degrees either side of 90, giving one
										// missile to each side.
										missiles[i].angle = 105;
										missiles[i].setSequence(1);
									}
									else
									{
										missiles[i].angle = 75;
										missiles[i].setSequence(4);
									}
									missiles[i].type = Globals.missileType;
									missiles[i].setPosition(midlet.board.player.centerX(),
											muzzle.getY() + missiles[i].getHeight());
									missiles[i].setActive(true);
								}
							}
						}
						break;

					// ~**分支2
					case 2:
						if (!missiles[0].isActive() && !missiles[1].isActive() && !missiles[2].isActive()
								&& !missiles[3].isActive())
						{
							for (int i = 0; i < 4; i++)
							{
								if (!missiles[i].isActive())
								{
									switch (i)
									{
									case 0:
										// Level 2 adds the 120 and 60 pair, 30 degrees off 90, so
										// the fan widens outward while slots 0 and 2 keep the
										// level-1 angles.
										missiles[i].angle = 105;
										missiles[i].setSequence(1);
										break;
									case 1:
										missiles[i].angle = 120;
										missiles[i].setSequence(2);
										break;
									case 2:
										missiles[i].angle = 75;
										missiles[i].setSequence(4);
										break;
									case 3:
										missiles[i].angle = 60;
										missiles[i].setSequence(5);
										break;
									}
									missiles[i].type = Globals.missileType;
									missiles[i].setPosition(midlet.board.player.centerX(),
											muzzle.getY() + missiles[i].getHeight());
									missiles[i].setActive(true);
								}
							}
						}
						break;

					// ~**分支3
					case 3:
						if (!missiles[0].isActive() && !missiles[1].isActive() && !missiles[2].isActive()
								&& !missiles[3].isActive() && !missiles[4].isActive()
								&& !missiles[5].isActive())
						{
							for (int i = 0; i < missiles.length; i++)
							{
								if (!missiles[i].isActive())
								{
									switch (i)
									{
									case 0:
										// The sequence follows the angle, not the slot: 105, 120
										// and 135 use 1, 2 and 3, and 75, 60 and 45 use 4, 5 and
										// 6.
										missiles[i].angle = 105;
										missiles[i].setSequence(1);
										break;
									case 1:
										missiles[i].angle = 120;
										missiles[i].setSequence(2);
										break;
									case 2:
										missiles[i].angle = 135;
										missiles[i].setSequence(3);
										break;
									case 3:
										missiles[i].angle = 75;
										missiles[i].setSequence(4);
										break;
									case 4:
										missiles[i].angle = 60;
										missiles[i].setSequence(5);
										break;
									case 5:
										missiles[i].angle = 45;
										missiles[i].setSequence(6);
										break;
									}
									missiles[i].type = Globals.missileType;
									missiles[i].setPosition(midlet.board.player.centerX(),
											muzzle.getY() + missiles[i].getHeight());
									missiles[i].leftLimit = midlet.board.player.centerX()
											- (midlet.board.player.getWidth() >> 1) - (missiles[i].getWidth() >> 1)
											- (i + 1) * 10;
									missiles[i].rightLimit = midlet.board.player.centerX()
											+ (midlet.board.player.getWidth() >> 1) + (missiles[i].getWidth() >> 1)
											+ (i + 1) * 10;
									missiles[i].fallTicks = 0;
									missiles[i].setActive(true);
								}
							}
						}
						break;
					}
					break;

				case 2:
					switch (Globals.missileLevel)
					{

					// ~**分支1
					case 1:
						if (!missiles[0].isActive() && !missiles[1].isActive())
						{
							for (int i = 0; i < 2; i++)
							{
								if (!missiles[i].isActive())
								{
									missiles[i].setSequence(0);
									missiles[i].angle = i;
									missiles[i].type = Globals.missileType;
									if (i % 2 == 0)
									{
										// Tracking missiles start 5 px further out per slot: slot
										// 0 is 5 px left, slot 1 10 px right, slot 2 15 px left
										// and slot 3 20 px right, with 20 added to y for slots 2
										// and 3.
										missiles[i].setPosition(midlet.board.player.centerX() - ((i + 1) * 5),
												muzzle.getY() + missiles[i].getHeight() + i * 10);
									}
									else
									{
										missiles[i].setPosition(midlet.board.player.centerX() + ((i + 1) * 5),
												muzzle.getY() + missiles[i].getHeight() + (i - 1) * 10);
									}
									// The index from pickTarget is kept for the missile's whole
									// flight; -1 makes it fly straight, and any other value must
									// index midlet.overlay.targets.
									missiles[i].targetIndex = midlet.overlay.pickTarget();
									missiles[i].fallTicks = 0;
									missiles[i].setActive(true);
								}
							}
						}
						break;

					// ~**分支2
					case 2:
						if (!missiles[0].isActive() && !missiles[1].isActive() && !missiles[2].isActive()
								&& !missiles[3].isActive())
						{
							for (int i = 0; i < 4; i++)
							{
								if (!missiles[i].isActive())
								{
									missiles[i].setSequence(0);
									missiles[i].angle = i;
									missiles[i].type = Globals.missileType;
									if (i % 2 == 0)
									{
										missiles[i].setPosition(midlet.board.player.centerX() - ((i + 1) * 5),
												muzzle.getY() + missiles[i].getHeight() + i * 10);
									}
									else
									{
										missiles[i].setPosition(midlet.board.player.centerX() + ((i + 1) * 5),
												muzzle.getY() + missiles[i].getHeight() + (i - 1) * 10);
									}
									missiles[i].targetIndex = midlet.overlay.pickTarget();
									missiles[i].fallTicks = 0;
									missiles[i].setActive(true);
								}
							}
						}
						break;

					// ~**分支3
					case 3:
						if (!missiles[0].isActive() && !missiles[1].isActive() && !missiles[2].isActive()
								&& !missiles[3].isActive() && !missiles[4].isActive()
								&& !missiles[5].isActive())
						{
							for (int i = 0; i < missiles.length; i++)
							{
								if (!missiles[i].isActive())
								{
									missiles[i].setSequence(0);
									missiles[i].angle = i;
									missiles[i].type = Globals.missileType;
									if (i % 2 == 0)
									{
										missiles[i].setPosition(midlet.board.player.centerX() - ((i + 1) * 5),
												muzzle.getY() + missiles[i].getHeight() + i * 10);
									}
									else
									{
										missiles[i].setPosition(midlet.board.player.centerX() + ((i + 1) * 5),
												muzzle.getY() + missiles[i].getHeight() + (i - 1) * 10);
									}
									missiles[i].targetIndex = midlet.overlay.pickTarget();
									missiles[i].fallTicks = 0;
									missiles[i].setActive(true);
								}
							}
						}
						break;
					}
					break;
				}
			}
		}

		// 散弹
		for (int i = 0; i < bullets[0].length; i++)
		{
			// 仅在非爆炸性活动图象子弹时可用
			if (bullets[0][i].getSequence() != 7 && bullets[0][i].isActive())
			{
				// The trig value is multiplied by the speed before the shift by 20, so the step is
				// speed times the returned value divided by 2^20; >> rounds toward negative
				// infinity, so any small negative component still moves by -1.
				bullets[0][i].move(Globals.cos(bullets[0][i].angle) * 20 >> 20,
						Globals.sin(bullets[0][i].angle) * 20 >> 20);
			}
		}

		// 激光
		for (int i = 0; i < bullets[2].length; i++)
		{
			// 仅在非爆炸性活动图象子弹时可用
			if (bullets[2][i].getSequence() != 2 && bullets[2][i].isActive())
			{
				// Lasers step 30 against 20 for the other two types, and only sequence 2 stops
				// them.
				bullets[2][i].move(Globals.cos(bullets[2][i].angle) * 30 >> 20,
						Globals.sin(bullets[2][i].angle) * 30 >> 20);
			}
		}

		// 电流炮
		for (int i = 0; i < bullets[1].length; i++)
		{
			// 仅在非爆炸性活动图象子弹时可用
			if (bullets[1][i].getSequence() != 2 && bullets[1][i].getSequence() != 3 && bullets[1][i].isActive())
			{
				if (bullets[1][i].isActive())
				{
					bullets[1][i].move(Globals.cos(bullets[1][i].angle) * 20 >> 20,
							Globals.sin(bullets[1][i].angle) * 20 >> 20);
				}
			}
		}

		// 移动导弹
		for (int i = 0; i < missiles.length; i++)
		{
			if (missiles[i].isActive())
			{
				if (missiles[i].getSequence() != 7)
				{
					// 按类型移动
					switch (missiles[i].type)
					{

					// ~**基本
					case 0:
						// For basic missiles angle is the slot index. Even slots slide 4 px left
						// until x reaches leftLimit and odd slots 4 px right until rightLimit.
						// Then they move only in y by -(5 + fallTicks), growing by one each tick:
						// -5, -6, -7.
						if (missiles[i].angle % 2 == 0)
						{
							if (missiles[i].getX() > missiles[i].leftLimit)
							{
								missiles[i].move(-4, 0);
							}
							else
							{
								// 落下
								missiles[i].move(0, -5 - missiles[i].fallTicks);
								missiles[i].fallTicks += 1;
							}
						}
						else
						{
							if (missiles[i].getX() < missiles[i].rightLimit)
							{
								missiles[i].move(4, 0);
							}
							else
							{
								// 落下
								missiles[i].move(0, -5 - missiles[i].fallTicks);
								missiles[i].fallTicks += 1;
							}
						}
						break;

					// ~**弧形
					case 1:
						// Curved missiles keep a step of 10 along their launch angle; limits and
						// fallTicks are not read, so only a hit or leaving the screen ends them.
						missiles[i].move(Globals.cos(missiles[i].angle) * 10 >> 20,
								Globals.sin(missiles[i].angle) * 10 >> 20);
						break;

					// ~**追踪
					case 2:
						// 跟着目标
						if (missiles[i].targetIndex != -1)
						{
							// Steers 5 px in x toward a point 5 px left of the target, deciding
							// again each tick. With target x = 100 a missile at 96 moves to 91,
							// then back to 96, so it zigzags around that point.
							if (missiles[i].getX() > midlet.overlay.targets[missiles[i].targetIndex]
									.getX() - 5)
							{
								missiles[i].move(-5, -5 - missiles[i].fallTicks);
							}
							else
							{
								missiles[i].move(5, -5 - missiles[i].fallTicks);
							}
						}
						else
						{
							// 落下
							missiles[i].move(0, -5 - missiles[i].fallTicks);
						}

						// fallTicks grows with or without a target, so the y step keeps rising:
						// -5, -6, -7.
						missiles[i].fallTicks += 1;
						break;
					}
				}
				else
				{
					// 爆炸动画结束时停用
					if (missiles[i].getFrame() == missiles[i].getFrameCount() - 1)
					{
						// An exploding missile is freed when its sequence reaches the last frame
						// and is not moved in the meantime.
						missiles[i].setActive(false);
					}
				}
			}
		}
		// loop through ambient bullets and check if they have gone off-screen
		for (int i = 0; i < bullets.length; i++)
		{
			// Runs for all three rows and for inactive slots. A bullet at x = 0 or y = 0 already
			// counts as off screen, and the lower bound is viewHeight rather than screenHeight.
			for (int j = 0; j < bullets[i].length; j++)
			{
				// 检查子弹是否在视线之外
				// 设置子弹精灵不活动, 允许它重新发射
				if ((bullets[i][j].getY() <= 0) || (bullets[i][j].getX() <= 0)
						|| (bullets[i][j].getX() >= Globals.screenWidth)
						|| (bullets[i][j].getY() >= Globals.viewHeight))
				{
					bullets[i][j].setActive(false);
				}
				// Exploding bullets are freed when the last frame of their explosion sequence
				// shows. In this class bullet frames advance only through render's nextFrame,
				// which touches only the current weapon's row.
				switch (i)
				{
				case 0:
					// 子弹必须在最后一次爆炸动画中最终确定
					if (bullets[i][j].getSequence() == 7)
					{
						if (bullets[i][j].getFrame() == bullets[i][j].getFrameCount() - 1)
						{
							//子弹停用
							bullets[i][j].setActive(false);
						}
					}
					break;
				case 1:
					// 检查电流离子炮爆炸
					if (((bullets[1][j].getSequence() == 2) || (bullets[1][j].getSequence() == 3)))
					{
						if (bullets[i][j].getFrame() == bullets[i][j].getFrameCount() - 1)
						{
							// 电流炮在爆炸后停用
							bullets[i][j].setActive(false);
						}
					}
					break;
				case 2:
					// 激光爆炸序列为 2
					if (bullets[i][j].getSequence() == 2)
					{
						if (bullets[i][j].getFrame() == bullets[i][j].getFrameCount() - 1)
						{
							//子弹停用
							bullets[i][j].setActive(false);
						}
					}
					break;
				}
			}
		}
		// 导弹飞出屏幕后停用
		for (int i = 0; i < missiles.length; i++)
		{
			if (missiles[i].isActive())
			{
				// Missiles get a margin of one sprite width or height past the screen and use
				// screenHeight, whereas bullets are cut at the edge and at viewHeight.
				if ((missiles[i].getX() > Globals.screenWidth + missiles[i].getWidth())
						|| (missiles[i].getX() < 0 - missiles[i].getWidth()) || missiles[i].getY() > Globals.screenHeight + missiles[i].getHeight()
						|| missiles[i].getY() < 0 - missiles[i].getHeight())
				{
					missiles[i].setActive(false);
				}
			}
		}

	}
}
