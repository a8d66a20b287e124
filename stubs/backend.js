// Stand-in for the TapCod REST backend (/api/...) and its app-update feed (/api/app-version),
// which can't be had here. It serves only the calls the app makes, shaped as the app reads them,
// and keeps its accounts, profiles, cards and orders in memory: every answer is computed from what
// it was sent and what it holds. Payment is a billing service that is not rebuilt: an order is
// created unpaid and never marked paid.
// Usage: node stubs/backend.js --port 18787 [--version 2] [--version-name 1.1.0] [--apk-url URL]
//        [--message TEXT] [--force]   (the feed's answer comes from these options)
'use strict';

const http = require('http');
const crypto = require('crypto');

const options = { port: '18787', version: '1', 'version-name': '1.0.0', 'apk-url': '', message: '', force: false };
const args = process.argv.slice(2);
for (let i = 0; i < args.length; i++) {
  const key = args[i].replace(/^--/, '');
  options[key] = key === 'force' ? true : args[++i];
}

// The prices the Orders screen shows, by card type and branding.
const PRICES = { normal: { tapcod: 799, custom: 1099 }, metal: { tapcod: 1999, custom: 2499 } };

const users = [];
const sessions = new Map();
const profiles = new Map();
const cards = new Map();
const orders = [];

const newId = (bytes) => crypto.randomBytes(bytes).toString('hex');
const hash = (password, salt) => crypto.scryptSync(password, salt, 32).toString('hex');

function send(res, status, body, headers = {}) {
  res.writeHead(status, { 'Content-Type': 'application/json', ...headers });
  res.end(JSON.stringify(body));
}

function signedIn(res, status, user) {
  const accessToken = newId(24);
  sessions.set(accessToken, user);
  send(res, status, { user: account(user) }, {
    'Set-Cookie': [`accessToken=${accessToken}; Path=/; HttpOnly`, `refreshToken=${newId(24)}; Path=/; HttpOnly`]
  });
}

function account(user) {
  const { id, username, email, role, plan, status } = user;
  return { id, username, email, role, plan, status };
}

function register(res, body) {
  const username = String(body.username || '').trim();
  const email = String(body.email || '').trim().toLowerCase();
  if (!username || !email || !body.password) {
    return send(res, 400, { error: 'username, email and password are required' });
  }
  if (users.some((u) => u.email === email || u.username.toLowerCase() === username.toLowerCase())) {
    return send(res, 409, { error: 'user already exists' });
  }
  const salt = newId(8);
  const user = { id: newId(12), username, email, role: 'user', plan: 'free', status: 'active', salt, password: hash(body.password, salt) };
  users.push(user);
  const cardId = newId(4);
  cards.set(user.id, [{ cardId, cardType: 'QR_CARD', shareMethod: 'qr', cardLabel: username, status: 'active' }]);
  profiles.set(user.id, {
    userId: user.id, username, cardId, displayName: username, avatar: '', headline: '', company: '',
    contact: { phone: '', email, whatsapp: '' }, bio: '', theme: 'minimal',
    socialLinks: [], links: [], portfolio: [], gallery: [], payments: []
  });
  signedIn(res, 201, user);
}

function login(res, body) {
  const user = users.find((u) => u.email === String(body.email || '').trim().toLowerCase());
  if (!user || !body.password || hash(body.password, user.salt) !== user.password) {
    return send(res, 401, { error: 'invalid credentials' });
  }
  signedIn(res, 200, user);
}

function updateProfile(res, user, body) {
  const stored = profiles.get(user.id);
  for (const key of ['displayName', 'avatar', 'headline', 'company', 'bio', 'theme']) {
    if (typeof body[key] === 'string') stored[key] = body[key];
  }
  if (body.contact && typeof body.contact === 'object') {
    for (const key of ['phone', 'email', 'whatsapp']) {
      if (typeof body.contact[key] === 'string') stored.contact[key] = body.contact[key];
    }
  }
  const socialLinks = body.socialLinks || body.social_links;
  if (Array.isArray(socialLinks)) stored.socialLinks = socialLinks;
  for (const key of ['links', 'portfolio', 'gallery', 'payments']) {
    if (Array.isArray(body[key])) stored[key] = body[key];
  }
  send(res, 200, stored);
}

function createOrder(res, user, body) {
  const price = (PRICES[body.cardType] || {})[body.brandingType];
  if (!price) {
    return send(res, 400, { error: 'cardType must be normal or metal and brandingType tapcod or custom' });
  }
  if (body.brandingType === 'custom' && !String(body.customLogoUrl || '').trim()) {
    return send(res, 400, { error: 'customLogoUrl is required for custom branding' });
  }
  const order = {
    _id: newId(12), userId: user.id, productType: body.productType, cardType: body.cardType,
    brandingType: body.brandingType, customLogoUrl: body.customLogoUrl || '', amount: price,
    currency: 'INR', status: 'created', fulfillmentStatus: 'pending', createdAt: new Date().toISOString()
  };
  orders.push(order);
  send(res, 201, { order });
}

function dashboard(res, user) {
  const own = orders.filter((o) => o.userId === user.id);
  send(res, 200, {
    totalTaps: 0, todayTaps: 0, totalLeads: 0, totalClicks: 0, uniqueVisitors: 0,
    activeCards: cards.get(user.id).filter((c) => c.status === 'active').length,
    totalOrders: own.length,
    chart: [], topLinks: [], deviceBreakdown: [], sourceBreakdown: []
  });
}

function route(req, res, body) {
  const path = req.url.split('?')[0];
  const call = `${req.method} ${path}`;
  if (call === 'GET /api/app-version') {
    return send(res, 200, {
      version: Number(options.version), versionName: options['version-name'],
      apk_url: options['apk-url'], force: options.force, message: options.message
    });
  }
  if (call === 'POST /api/auth/register') return register(res, body);
  if (call === 'POST /api/auth/login') return login(res, body);

  const token = (req.headers.authorization || '').replace(/^Bearer /, '');
  const user = sessions.get(token);
  if (!user) return send(res, 401, { error: 'authentication required' });
  switch (call) {
    case 'GET /api/auth/me': return send(res, 200, account(user));
    case 'GET /api/profiles/me': return send(res, 200, profiles.get(user.id));
    case 'PUT /api/profiles/me': return updateProfile(res, user, body);
    case 'GET /api/cards': return send(res, 200, cards.get(user.id));
    case 'GET /api/payments/orders':
      return send(res, 200, orders.filter((o) => o.userId === user.id).reverse());
    case 'POST /api/payments/create-order': return createOrder(res, user, body);
    case 'GET /api/analytics/dashboard': return dashboard(res, user);
    default: return send(res, 404, { error: 'not found' });
  }
}

http.createServer((req, res) => {
  const chunks = [];
  req.on('data', (chunk) => chunks.push(chunk));
  req.on('end', () => {
    let body = {};
    try {
      body = chunks.length ? JSON.parse(Buffer.concat(chunks).toString('utf8')) : {};
    } catch (error) {
      return send(res, 400, { error: 'request body is not JSON' });
    }
    route(req, res, body);
  });
}).listen(Number(options.port), '127.0.0.1');
